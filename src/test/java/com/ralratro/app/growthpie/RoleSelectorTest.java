/*
 * Drives the role screen that a new account without a family reaches after logging in, using
 * Robolectric and a freshly started ApiServer. Setup creates the account, logs in on the password
 * tab and waits until a next screen has been started. openRoles builds RoleSelectorActivity from
 * that intent and waits for the role pager's adapter. Each test then picks a role page and a
 * relation, fills the fields that role shows, types a family name and taps save. It checks the
 * toast, the next intent, SpUtils and the account's fields, which are read after saving and are
 * expected to hold what the app sent.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.logIn;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.passwordTab;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static com.ralratro.app.growthpie.LoginSteps.unusedPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.ModifyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.RoleSelectorActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Job 01.08: choose the family role and its details after the first login. */
@RunWith(RobolectricTestRunner.class)
public class RoleSelectorTest {

    private ApiServer api;
    /**
     * Read after saving to check the role, relation, occupation, birthday, care time and family
     * recorded for this account.
     */
    private AccountApi.Account account;
    /**
     * Kept so the first test can check that the login screen finished once the role was saved.
     */
    private LoginActivity login;

    /** a new account without a family logs in and is sent to the role screen */
    @Before
    public void logInWithoutFamily() throws Exception {
        // unusedPhone takes the server, so the server is started before a phone is chosen.
        api = ApiServer.start();
        String phone = unusedPhone(api);
        account = api.accounts.createAccount(phone, "secret123");
        login = passwordTab();
        logIn(login, phone, "secret123");
        // Waits until a started intent is visible; openRoles later takes it with nextStarted and
        // builds the role screen from it.
        idleUntil(() -> peekStarted() != null);
    }

    /**
     * Returns only once the pager has an adapter, because ViewPager.setCurrentItem does nothing
     * while the adapter is null, and some tests move between role pages.
     */
    private RoleSelectorActivity openRoles() throws Exception {
        RoleSelectorActivity roles = Robolectric.buildActivity(RoleSelectorActivity.class, nextStarted()).setup().get();
        ViewPager pager = roles.findViewById(R.id.vp_role_selector_role);
        idleUntil(() -> pager.getAdapter() != null);
        return roles;
    }

    /**
     * The position is an index among the RecyclerView's attached children, not an adapter
     * position, so it finds the intended relation only while the relation items are laid out from
     * the first one.
     */
    private static void tapRelation(RoleSelectorActivity roles, int position) {
        RecyclerView relations = roles.findViewById(R.id.rv_role_selector_role);
        relations.getChildAt(position).performClick();
    }

    /** opens the birthday picker and confirms the date it offers */
    private static void pickBirthday(RoleSelectorActivity roles) {
        roles.findViewById(R.id.ll_role_selector_birthday).performClick();
        // Lets the date dialog show, so that getLatestDialog returns it and not an earlier dialog.
        idle();
        // The date is confirmed as offered; the first test expects it to be the first of January
        // ten years before the current year.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_date_confirm).performClick();
    }

    /**
     * The title bar's right text serves as the save button; tests read its enabled state to see
     * whether the required fields count as filled.
     */
    private static View save(RoleSelectorActivity roles) {
        return roles.findViewById(R.id.tv_common_title_right);
    }

    @Test
    public void workingParentSetsRoleAndGoesOnToTheBaby() throws Exception {
        RoleSelectorActivity roles = openRoles();
        // the middle page, "working parent" (role 3), is chosen first: it asks for birthday and occupation
        assertEquals(View.VISIBLE, roles.findViewById(R.id.ll_role_selector_occupation).getVisibility());
        tapRelation(roles, 1); // 爸爸
        pickBirthday(roles);
        roles.findViewById(R.id.ll_role_selector_occupation).performClick();
        idle();
        // Item 1 of the wheel is shown as 教师, but the asserts below expect "2" on the account, so
        // the saved code is not the wheel index.
        Dialog occupation = ShadowDialog.getLatestDialog();
        ((WheelView) occupation.findViewById(R.id.wv_dialog_role_guardianship_time)).setCurrentItem(1);
        occupation.findViewById(R.id.tv_dialog_role_guardianship_time_confirm).performClick();
        assertEquals("教师", ((TextView) roles.findViewById(R.id.tv_role_selector_occupation)).getText().toString());
        // Role, relation, birthday and occupation are all set, yet save stays disabled because the
        // family name is still empty.
        assertFalse(save(roles).isEnabled());

        ((EditText) roles.findViewById(R.id.tv_role_selector_family_name)).setText("小满的家");
        assertTrue(save(roles).isEnabled());
        save(roles).performClick();
        // Saving finishes the role screen once the server has answered, so the test waits on
        // isFinishing.
        idleUntil(roles::isFinishing);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted();
        assertEquals(ModifyBabyActivity.class.getName(), className(next));
        // ModifyBabyActivity is started with type 1 after the role is saved.
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(login.isFinishing());
        SpUtils sp = SpUtils.getInstance();
        assertTrue(sp.isLogin());
        // The family group is stored in SpUtils under its class and read back the same way, so the
        // typed name must be in that stored object.
        assertEquals("小满的家", sp.getObject(LoginBean.DataBean.FamilyGroupBean.class).getGroupName());
        assertEquals(3, account.role);
        // Relation at index 1 under role 3 is expected to be sent as 6.
        assertEquals(Integer.valueOf(6), account.roleRelation);
        assertEquals("2", account.occupation);
        assertEquals(LocalDate.now().minusYears(10).withDayOfYear(1).toString(), account.birthday);
        assertEquals("小满的家", account.family.name);
    }

    /**
     * Role 5 shows no birthday row and no occupation, only the daily care time, and the asserts
     * expect both missing fields to be null rather than empty.
     */
    @Test
    public void caregiverSendsTheDailyCareTimeOnly() throws Exception {
        RoleSelectorActivity roles = openRoles();
        ((ViewPager) roles.findViewById(R.id.vp_role_selector_role)).setCurrentItem(4); // "caregiver" (role 5)
        idle();
        assertEquals(View.GONE, roles.findViewById(R.id.ll_role_selector_birthday).getVisibility());
        tapRelation(roles, 1); // 育儿嫂
        roles.findViewById(R.id.ll_role_selector_everyday_guardianship_time).performClick();
        idle();
        Dialog careTime = ShadowDialog.getLatestDialog();
        WheelView hours = careTime.findViewById(R.id.wv_dialog_role_guardianship_time);
        hours.setCurrentItem(3); // the list of half hours fills in on an io thread
        // Confirms only once the wheel reports item 3. With half-hour steps, item 3 being sent as
        // 2.0小时 means the items run 0.5, 1.0, 1.5, 2.0.
        idleUntil(() -> hours.getCurrentItem() == 3);
        careTime.findViewById(R.id.tv_dialog_role_guardianship_time_confirm).performClick();
        ((EditText) roles.findViewById(R.id.tv_role_selector_family_name)).setText("小满的家");
        save(roles).performClick();
        idleUntil(roles::isFinishing);

        assertEquals(5, account.role);
        // Relation at index 1 under role 5 is expected to be sent as 12.
        assertEquals(Integer.valueOf(12), account.roleRelation);
        assertEquals("2.0小时", account.custody);
        assertNull(account.birthday);
        assertNull(account.occupation);
    }

    /**
     * A relation chosen on one role page does not carry over to another page; a relation must be
     * picked again on the page being saved.
     */
    @Test
    public void relationPickedUnderAnotherRoleIsNotSent() throws Exception {
        RoleSelectorActivity roles = openRoles();
        tapRelation(roles, 1); // 爸爸 under "working parent" (role 3)
        ((ViewPager) roles.findViewById(R.id.vp_role_selector_role)).setCurrentItem(1); // "full-time parent" (role 2)
        idle();
        pickBirthday(roles);
        ((EditText) roles.findViewById(R.id.tv_role_selector_family_name)).setText("小满的家");
        // After moving to role 2, the relation picked under role 3 no longer counts, so save is
        // disabled even though the birthday and family name are set.
        assertFalse(save(roles).isEnabled());

        // Relation at index 0 under role 2 is expected to be sent as 3.
        tapRelation(roles, 0); // 妈妈
        save(roles).performClick();
        idleUntil(roles::isFinishing);
        assertEquals(2, account.role);
        assertEquals(Integer.valueOf(3), account.roleRelation);
    }

    /**
     * A family name made only of spaces enables save on the client, but the refusal comes back
     * from the server as the toast, and none of the steps that follow a save take place.
     */
    @Test
    public void blankFamilyNameShowsTheServersMessage() throws Exception {
        RoleSelectorActivity roles = openRoles();
        ViewPager pager = roles.findViewById(R.id.vp_role_selector_role);
        pager.setCurrentItem(1); // "full-time parent" (role 2) moves to the middle: birthday only
        idle();
        assertEquals(View.GONE, roles.findViewById(R.id.ll_role_selector_occupation).getVisibility());
        tapRelation(roles, 0); // 妈妈
        pickBirthday(roles);
        ((EditText) roles.findViewById(R.id.tv_role_selector_family_name)).setText("   ");
        assertTrue(save(roles).isEnabled());
        // Cleared so that the wait below sees only the toast from this save, not an earlier one.
        ShadowToast.reset();
        save(roles).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请输入家庭名称", ShadowToast.getTextOfLatestToast());
        assertFalse(roles.isFinishing());
        // The screen stays open with save still enabled, so the user can correct the name and try
        // again.
        assertTrue(save(roles).isEnabled());
        // No next screen, no login state and no family on the account show that the refused save
        // changed nothing.
        assertNull(peekStarted());
        assertFalse(SpUtils.getInstance().isLogin());
        assertNull(account.family);
    }
}
