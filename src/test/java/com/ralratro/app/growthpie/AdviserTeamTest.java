/*
 * End-to-end Robolectric tests of the family adviser team flow, using helpers and the api and
 * account objects from ConsultSteps and LoginSteps. buyMembershipAndTeam is the shared setup. It
 * picks a package and pays with Alipay, which ends in a pay-cancel toast and an unpaid order. It
 * then marks that order paid on the server, posts WxPayEvent(0), confirms the join dialog and
 * returns the intent for the member screen. The tests check the VIP label and the terms page, then
 * build the team and open its group chat. The last test logs in again and reaches the team through
 * the home manual.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.ConsultDoctorTest.rowText;
import static com.ralratro.app.growthpie.ConsultDoctorTest.tapRow;
import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.ui.home.activity.ChatActivity;
import com.ralratro.app.growthpie.ui.home.activity.FamilyAdviserMemberActivity;
import com.ralratro.app.growthpie.ui.home.activity.FamilyAdviserTeamMembershipActivity;
import com.ralratro.app.growthpie.ui.home.activity.HaveFamilyAdviserTeamActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeManualActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.ServiceLegalActivity;
import com.ralratro.app.server.Orders;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying the family adviser-team membership, building the team and opening its group chat. */
@RunWith(RobolectricTestRunner.class)
public class AdviserTeamTest extends ConsultSteps {

    /** the member + team package bought with Alipay (unpaid), then paid as the provider's notice would: the member screen's intent */
    private Intent buyMembershipAndTeam() throws Exception {
        // Each call to open starts a new screen, so the state seen depends on what the server
        // already holds.
        FamilyAdviserTeamMembershipActivity screen = open(FamilyAdviserTeamMembershipActivity.class);
        View root = screen.getWindow().getDecorView();
        // Selects the first row of the package list.
        tapRow(listOf(screen, R.id.rv_family_adviser_team_dredge_package_meal, 1), 0);
        ((View) root.findViewById(R.id.iv_family_adviser_team_dredge_pay_zfb).getParent()).performClick();
        click(root, R.id.tv_family_adviser_team_dredge_pay);
        // Waits for the pay-cancel toast: the Alipay step does not complete here, so the order
        // stays unpaid.
        idleUntil(() -> screen.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // The first member order on record for this account.
        Orders.Order order = api.consult.ordersOf(account, "member").get(0);
        assertEquals(Orders.UNPAID, order.status);
        // The price of the package selected above.
        assertEquals(398.0, order.amount, 0.001);

        // The order is marked paid on the server before the event is posted, so the screen finds a
        // paid order when the event arrives.
        api.orders.markPaid(order.orderSn);
        // errCode 0, the value WXPayEntryActivity would pass on for this case.
        EventBus.getDefault().post(new WxPayEvent(0));
        Dialog joined = waitForDialog(R.id.tv_dialog_tip_single_button_no_title_confirm);
        assertEquals(screen.getString(R.string.member_family_adviser_join),
                text(joined.getWindow().getDecorView(), R.id.tv_dialog_tip_single_button_no_title_content));
        joined.findViewById(R.id.tv_dialog_tip_single_button_no_title_confirm).performClick();
        idle();
        // The intent of the next activity that was started, here the one launched by the dialog
        // button.
        Intent members = nextStarted();
        assertEquals(FamilyAdviserMemberActivity.class.getName(), className(members));
        return members;
    }

    @Test
    public void buyMembershipAndReadTheTerms() throws Exception { // 06.10
        FamilyAdviserTeamMembershipActivity screen = open(FamilyAdviserTeamMembershipActivity.class);
        listOf(screen, R.id.rv_family_adviser_team_dredge_vip, 2);
        assertEquals(screen.getString(R.string.not_available_vip),
                text(screen.getWindow().getDecorView(), R.id.tv_family_adviser_team_dredge_type));
        // The right title button opens the terms screen.
        screen.findViewById(R.id.tv_common_title_right).performClick();
        ServiceLegalActivity terms = follow(ServiceLegalActivity.class);
        assertEquals("家庭顾问团权益", rowText(listOf(terms, R.id.rv_service_legal, 2), 1, R.id.rtv_service_legal_title));

        // After the purchase a new screen is opened, and the label is waited for because it
        // changes only after the screen has loaded.
        buyMembershipAndTeam();
        FamilyAdviserTeamMembershipActivity again = open(FamilyAdviserTeamMembershipActivity.class);
        View root = again.getWindow().getDecorView();
        idleUntil(() -> again.getString(R.string.growth_pie_vip).equals(text(root, R.id.tv_family_adviser_team_dredge_type)));
        assertEquals(again.getString(R.string.growth_pie_vip), text(root, R.id.tv_family_adviser_team_dredge_type));
    }

    @Test
    public void buildTheTeamAndOpenItsChat() throws Exception { // 06.11
        // Started with the intent that the shared setup returned.
        FamilyAdviserMemberActivity screen = open(FamilyAdviserMemberActivity.class, buyMembershipAndTeam());
        androidx.recyclerview.widget.RecyclerView list = listOf(screen, R.id.rv_have_family_adviser_team, 4);
        assertEquals("王明华", rowText(list, 0, R.id.tv_family_adviser_member_name));
        tapRow(list, 0); // the medical expert with his assistant
        tapRow(list, 2); // an education expert
        // Confirming the selection shows a titled dialog that must be accepted.
        click(screen.getWindow().getDecorView(), R.id.rtv_family_adviser_confirm);
        Dialog sure = waitForDialog(R.id.tv_dialog_tip_with_title_confirm);
        sure.findViewById(R.id.tv_dialog_tip_with_title_confirm).performClick();
        waitForStart();
        HaveFamilyAdviserTeamActivity team = follow(HaveFamilyAdviserTeamActivity.class);
        // The server now holds a group for the account's team, with a positive id.
        long groupId = api.consult.teamGroup(account);
        assertTrue(groupId > 0);
        View root = team.getWindow().getDecorView();
        // The names arrive after the screen opens, so the test waits for the first one before
        // checking the second.
        idleUntil(() -> "王明华".equals(text(root, R.id.tv_have_family_medical_name)));
        assertEquals("陈静", text(root, R.id.tv_have_family_educate_name));
        click(root, R.id.rtv_have_family_enter_group_chat);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), className(chat));
        // The chat screen must receive the same group id that the server holds.
        assertEquals(groupId, chat.getLongExtra("groupId", 0));

        // 06.01 after a new login: the home page hands the manual the open team; 家庭顾问 leads to it
        LoginActivity login = LoginSteps.passwordTab();
        LoginSteps.logIn(login, account.phone, "secret123");
        // Waits for the login screen to finish after a successful login.
        idleUntil(login::isFinishing);
        HomeActivity home = open(HomeActivity.class, HomeSteps.started(HomeActivity.class));
        idleUntil(() -> account.name.equals(HomeSteps.text(home, R.id.tv_home_name)));
        // Calls jumpManual on the home tab through HomeSteps.bridge, which leads to the manual
        // screen started next.
        HomeSteps.bridge(HomeSteps.homeTab(home), "jumpManual");
        HomeManualActivity manual = open(HomeManualActivity.class, HomeSteps.started(HomeManualActivity.class));
        click(manual.getWindow().getDecorView(), R.id.ll_home_manual_menu_family_adviser_team);
        waitForStart();
        // The family adviser entry goes straight to the team screen, because the team already
        // exists.
        assertEquals(HaveFamilyAdviserTeamActivity.class.getName(), className(nextStarted()));
    }
}
