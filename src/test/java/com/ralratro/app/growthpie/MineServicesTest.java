/*
 * Robolectric tests of the Mine tab's service screens: feedback, common questions, messages,
 * family members and the recommend reward. Each test runs against a fresh in-process ApiServer
 * with a logged-in account, on a screen 411dp wide and 2000dp tall. rows reads the adapter's
 * count, which is known before layout. row and cellText first force a layout and idle, so that row
 * views and their click listeners exist before a test reads or taps them. Tests seed server state
 * through the api object, such as messages, relatives and nanny tasks. They then open screens from
 * the Mine tab with MineSteps.follow and check both the screens and the server.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.unusedPhone;
import static com.ralratro.app.growthpie.MineSteps.follow;
import static com.ralratro.app.growthpie.MineSteps.openMineTab;
import static com.ralratro.app.growthpie.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.MessageActivity;
import com.ralratro.app.growthpie.ui.home.activity.MessageListActivity;
import com.ralratro.app.growthpie.ui.mine.activity.CommonQuestionActivity;
import com.ralratro.app.growthpie.ui.mine.activity.FeedBackActivity;
import com.ralratro.app.growthpie.ui.mine.activity.InviteFamilyActivity;
import com.ralratro.app.growthpie.ui.mine.activity.InviteFamilyMemberActivity;
import com.ralratro.app.growthpie.ui.mine.activity.InviteFamilyMemberDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ModifyFamilyNameActivity;
import com.ralratro.app.growthpie.ui.mine.activity.NurseAssessmentActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RecommendHistoryActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RecommendRewardActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.MineApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs 10.05–10.09: feedback, common questions, messages, family members, recommend reward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MineServicesTest {

    private ApiServer api;
    private AccountApi.Account account;

    @Before
    public void logIn() throws Exception {
        api = ApiServer.start();
        account = MineSteps.logIn(api);
    }

    static int rows(RecyclerView list) {
        // Counts adapter items rather than child views, so it works before the list has been laid
        // out.
        return list.getAdapter().getItemCount();
    }

    /**
     * the list's row, the screen laid out first (a list that got its rows while another screen was on top has none yet),
     * then idled: a row's click listener is put in place on the main looper (ViewUtils' subscribeOn)
     */
    static android.view.View row(RecyclerView list, int position) {
        // The whole window is laid out at a fixed 1080×1920. getChildAt then indexes only the rows
        // that got views, so position must fall within the laid-out rows.
        android.view.View root = list.getRootView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return list.getChildAt(position);
    }

    static String cellText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    // 10.05, 10.06
    @Test
    public void feedbackIsSentAndQuestionsAreRead() throws Exception {
        ActivityController<HomeActivity> home = openMineTab();
        ActivityController<FeedBackActivity> feedback = follow(home.get(), R.id.ll_mine_feedback, FeedBackActivity.class);
        ((EditText) feedback.get().findViewById(R.id.et_feed_back_content)).setText("希望增加夜间模式");
        // The label counts characters typed against the limit: the text sent here has eight.
        assertEquals("8/200", text(feedback.get(), R.id.tv_feed_back_word_number));
        feedback.get().findViewById(R.id.tv_feed_back_confirm).performClick();
        idleUntil(feedback.get()::isFinishing);
        assertEquals("希望增加夜间模式", api.mine.profile(account).feedback.get(0));
        feedback.pause().stop().destroy();

        ActivityController<CommonQuestionActivity> questions = follow(home.get(), R.id.ll_mine_common_question, CommonQuestionActivity.class);
        RecyclerView list = questions.get().findViewById(R.id.rv_common_question_container);
        // Four questions must arrive before the list is read.
        idleUntil(() -> rows(list) == 4);
        idle();
        assertEquals("如何修改登录密码？", cellText(list, 0, R.id.tv_adapter_common_question_title));
        row(list, 0).findViewById(R.id.ll_adapter_common_question_title).performClick();
        idle();
        // Read through getChildAt directly, since the click and idle above already refreshed the
        // row.
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_adapter_common_question_desc).isShown());
        questions.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    // 10.07
    @Test
    public void messagesAreCountedByTypeAndListed() throws Exception {
        // One withdrawal message is seeded before the tab opens, so the badge must show 1.
        api.mine.addMessage(account, MineApi.WITHDRAWAL, "提现审核中", "您的1元提现申请正在审核");
        ActivityController<HomeActivity> home = openMineTab();
        idleUntil(() -> home.get().findViewById(R.id.tv_mine_message_count).isShown()
                && "1".equals(text(home.get(), R.id.tv_mine_message_count))); // the badge: indexNew's unread count
        ActivityController<FeedBackActivity> feedback = follow(home.get(), R.id.ll_mine_feedback, FeedBackActivity.class);
        ((EditText) feedback.get().findViewById(R.id.et_feed_back_content)).setText("消息页面很好用");
        // Sending feedback adds a system message, which leaves one unread message of each type.
        feedback.get().findViewById(R.id.tv_feed_back_confirm).performClick();
        idleUntil(feedback.get()::isFinishing);
        feedback.pause().stop().destroy();

        ActivityController<MessageActivity> messages = follow(home.get(), R.id.fl_mine_message, MessageActivity.class);
        idleUntil(() -> text(messages.get(), R.id.tv_message_system_count).equals("1"));
        assertEquals("1", text(messages.get(), R.id.tv_message_cash_out_count));
        ActivityController<MessageListActivity> system = follow(messages.get(), R.id.rl_message_system, MessageListActivity.class);
        RecyclerView list = system.get().findViewById(R.id.rv_message_list);
        idleUntil(() -> rows(list) == 1);
        idle();
        assertEquals("意见反馈", cellText(list, 0, R.id.tv_adapter_message_list_title));
        // Opening the system list marks the system messages read, while the withdrawal message
        // stays unread.
        assertEquals(0, api.mine.unread(account, MineApi.SYSTEM));
        assertEquals(1, api.mine.unread(account, MineApi.WITHDRAWAL));
        system.pause().stop().destroy();
        messages.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** a relative of the account's family, logged out, with role and relation */
    private AccountApi.Account relative(int role, int relation) {
        // unusedPhone keeps the new account's phone from clashing with the ones the server already
        // holds.
        AccountApi.Account relative = api.accounts.createAccount(unusedPhone(api), "secret123");
        api.mine.joinFamily(relative, account.family, role, relation);
        return relative;
    }

    // 10.08
    @Test
    public void familyMembersAreListedInvitedEditedAndAssessed() throws Exception {
        api.accounts.addBaby(account, "小满", 1, "2023-05-01");
        // The account's relation and birthday are set here so the list and the details screen show
        // them as asserted below.
        account.roleRelation = 3;
        account.birthday = "1990-01-01";
        AccountApi.Account nanny = relative(5, 12);
        Constants.UserId = account.id; // as the home page's reply (api/home/index) sets it
        ActivityController<HomeActivity> home = openMineTab();
        ActivityController<InviteFamilyMemberActivity> family = follow(home.get(), R.id.iv_mine_invite_family, InviteFamilyMemberActivity.class);
        RecyclerView members = family.get().findViewById(R.id.rv_invite_family_list);
        // Both members must be listed, and the header must show the baby added above.
        idleUntil(() -> rows(members) == 2 && text(family.get(), R.id.tv_invite_family_name_age).startsWith("小满 | "));
        idle();
        assertEquals("妈妈", cellText(members, 0, R.id.tv_adapter_invite_family_member_role_relation));
        assertEquals("育儿嫂", cellText(members, 1, R.id.tv_adapter_invite_family_member_role_relation));

        // invite: the link of the family, the relations taken passed on; a relation must be chosen
        family.get().findViewById(R.id.tv_invite_family_invite).performClick();
        Intent invite = nextStarted();
        assertEquals(InviteFamilyActivity.class.getName(), invite.getComponent().getClassName());
        // The invite link must carry the family's id.
        assertTrue(invite.getStringExtra("shareUrl").endsWith("inviteFamily.html?groupId=" + account.family.id));
        // Two relations are passed on, one for each member already in the family.
        assertEquals(2, invite.getIntegerArrayListExtra("roleRelationList").size());
        // 10.08: the relation dialog confirmed with no relation tapped just closes
        ActivityController<InviteFamilyActivity> inviting = Robolectric.buildActivity(InviteFamilyActivity.class, invite).setup();
        inviting.get().findViewById(R.id.ll_invite_family_relation).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_invite_family_relation_confirm).performClick();
        // Confirming with no relation chosen closes the dialog without starting anything.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        inviting.pause().stop().destroy();

        // the nanny's details offer her assessment: today's tasks, then the week
        api.mine.nannyTaskDone(nanny, "按时喂奶");
        api.mine.nannyTaskDone(nanny, "及时换尿布");
        // row lays the list out again, because the family screen sat behind the invite screens.
        row(members, 1).performClick();
        ActivityController<InviteFamilyMemberDetailsActivity> hers = Robolectric.buildActivity(
                InviteFamilyMemberDetailsActivity.class, nextStarted()).setup();
        idleUntil(() -> text(hers.get(), R.id.tv_invite_family_member_details_relation).equals("育儿嫂"));
        ActivityController<NurseAssessmentActivity> assessment = follow(hers.get(), R.id.tv_common_title_right, NurseAssessmentActivity.class);
        RecyclerView tasks = assessment.get().findViewById(R.id.rv_nurse_data_list);
        // The adapter is set only once the tasks arrive, so it is null-checked before counting.
        idleUntil(() -> tasks.getAdapter() != null && rows(tasks) == 5);
        assertEquals("50", text(assessment.get(), R.id.tv_nurse_score_name));
        assertEquals("待提高", text(assessment.get(), R.id.tv_nurse_level_name));
        assessment.get().findViewById(R.id.rb_nurse_week).performClick();
        // The week tab replaces the summary with one starting with "本周".
        idleUntil(() -> text(assessment.get(), R.id.tv_nurse_summary_info).startsWith("本周"));
        assessment.pause().stop().destroy();
        hers.pause().stop().destroy();
        // my own details (back on the list): birthday changed; then the family renamed by its manager
        row(members, 0).performClick();
        ActivityController<InviteFamilyMemberDetailsActivity> mine = Robolectric.buildActivity(
                InviteFamilyMemberDetailsActivity.class, nextStarted()).setup();
        idleUntil(() -> text(mine.get(), R.id.tv_invite_family_member_details_relation).equals("妈妈"));
        assertEquals("1990年01月01日", text(mine.get(), R.id.tv_invite_family_member_details_birthday));
        mine.get().findViewById(R.id.ll_invite_family_member_details_birthday).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_date_confirm).performClick();
        // Confirming the date picker as offered must change the stored birthday.
        idleUntil(() -> !"1990-01-01".equals(account.birthday));
        ActivityController<ModifyFamilyNameActivity> rename = follow(mine.get(),
                R.id.ll_invite_family_member_details_family_name, ModifyFamilyNameActivity.class);
        ((ClearEditText) rename.get().findViewById(R.id.et_modify_nickname)).setText("满满的家");
        rename.get().findViewById(R.id.tv_modify_nickname_confirm).performClick();
        idleUntil(rename.get()::isFinishing);
        assertEquals("满满的家", account.family.name);
        // Renaming the family must send one system message to the other member.
        assertEquals(1, api.mine.unread(nanny, MineApi.SYSTEM));
        // The rename result is delivered to the details screen by hand; it must then save the new
        // name in the locally stored family group.
        org.robolectric.Shadows.shadowOf(mine.get()).receiveResult(
                org.robolectric.Shadows.shadowOf(mine.get()).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(rename.get()).getResultIntent());
        assertEquals("满满的家", SpUtils.getInstance().getObject(LoginBean.DataBean.FamilyGroupBean.class).getGroupName());
        rename.pause().stop().destroy();
        mine.pause().stop().destroy();

        family.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    // 10.09
    @Test
    public void inviteCodeAndTheAccountsItBrought() throws Exception {
        ActivityController<HomeActivity> home = openMineTab();
        ActivityController<RecommendRewardActivity> reward = follow(home.get(), R.id.iv_mine_recommend_reward, RecommendRewardActivity.class);
        ImageView code = reward.get().findViewById(R.id.iv_recommend_reward_code);
        // Waits until the code image holds a bitmap; the invite code itself is read from the
        // server.
        idleUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        String inviteCode = api.mine.profile(account).inviteCode;
        assertNotNull(inviteCode);

        int energy = account.energy;
        String phone = MineSteps.registerThroughInvite(api, inviteCode);
        // Registering through the invite code adds 20 energy to the inviting account.
        assertEquals(energy + 20, account.energy);

        reward.get().findViewById(R.id.tv_common_title_right).performClick();
        Intent historyIntent = nextStarted();
        assertEquals(RecommendHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
        ActivityController<RecommendHistoryActivity> history = Robolectric.buildActivity(RecommendHistoryActivity.class, historyIntent).setup();
        RecyclerView list = history.get().findViewById(R.id.rv_recommend_history_container);
        idleUntil(() -> rows(list) == 1);
        idle();
        // The phone is masked: the first three characters, four stars, then everything from the
        // eighth character on. For an 11-character number, characters 4 to 7 are hidden.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), cellText(list, 0, R.id.tv_adapter_recommend_history_phone));
        // The row shows the energy the invite earned, signed.
        assertEquals("+" + 20, cellText(list, 0, R.id.tv_adapter_recommend_history_power));
        history.pause().stop().destroy();
        reward.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    // 10.09
    @Test
    public void recommendHistoryLoadMoreEnds() throws Exception {
        // Built directly from the intent LoginSteps gives, not from the reward screen.
        ActivityController<RecommendHistoryActivity> history = Robolectric.buildActivity(RecommendHistoryActivity.class,
                LoginSteps.intent(RecommendHistoryActivity.class)).setup();
        SmartRefreshLayout refresh = history.get().findViewById(R.id.srl_recommend_history_refresh);
        idle();
        // autoLoadMore returning true means the pull-up was started.
        assertTrue(refresh.autoLoadMore());
        // the pull up ends, so the list can be pulled down again
        boolean[] pulledDown = {false};
        idleUntil(() -> pulledDown[0] || (pulledDown[0] = refresh.autoRefresh()));
        history.pause().stop().destroy();
    }
}
