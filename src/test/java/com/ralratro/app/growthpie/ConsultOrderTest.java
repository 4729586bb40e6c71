/*
 * Robolectric tests cover ordering a consultation from a doctor's profile and paying for it with a
 * free card or a payment app. They also cover the consultation order list, the IM group chat with
 * its photo, recall, delete and rating flows, and the teacher contacts with unread badges.
 * orderScreen builds the order screen step by step: profile, order button, confirm dialog,
 * question result. freeConsultation carries that order through payment and the result screen,
 * which leaves a paid order with an IM group id on the test server. Chat tests log JMessageClient
 * in as a doctor or teacher to act on that side, then log back in as the account's user.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.ConsultDoctorTest.doctor;
import static com.ralratro.app.growthpie.ConsultDoctorTest.rowText;
import static com.ralratro.app.growthpie.ConsultDoctorTest.tapRow;
import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.event.SendArchivesEvent;
import com.ralratro.app.growthpie.ui.home.activity.ChatActivity;
import com.ralratro.app.growthpie.ui.home.activity.DoctorDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.ExpertCommentActivity;
import com.ralratro.app.growthpie.ui.home.activity.OrderDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.PayResultActivity;
import com.ralratro.app.growthpie.ui.home.activity.TeacherContactsActivity;
import com.ralratro.app.growthpie.ui.mine.activity.DoctorZongjieActivity;
import com.ralratro.app.growthpie.ui.mine.activity.WenZhenOrderListActivity;
import com.ralratro.app.server.ConsultApi;
import com.ralratro.app.server.Orders;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/** Ordering and paying a consultation, the orders, the chat with its rating, teacher contacts. */
@RunWith(RobolectricTestRunner.class)
public class ConsultOrderTest extends ConsultSteps {

    /** the doctor's profile, its order button, the consultation dialog confirmed: the order screen */
    private OrderDetailsActivity orderScreen(int mid, String priceText) throws Exception {
        // The doctor's id goes in as the doctorId extra that the profile screen reads.
        DoctorDetailsActivity details = open(DoctorDetailsActivity.class, doctor(mid));
        // The order button is only clicked once the profile has loaded, which the test takes to be
        // when the name is no longer empty.
        idleUntil(() -> !text(details.getWindow().getDecorView(), R.id.tv_doctor_details_name).isEmpty());
        click(details.getWindow().getDecorView(), R.id.tv_doctor_details_server_immediately_order);
        Dialog dialog = waitForDialog(R.id.tv_dialog_picture_consult_confirm);
        // The dialog's price line shows which charge applies: "剩余：1次" while a free card remains,
        // "￥39.90/次" once none is left.
        assertEquals(priceText, text(dialog.getWindow().getDecorView(), R.id.tv_dialog_picture_consult_price));
        dialog.findViewById(R.id.tv_dialog_picture_consult_confirm).performClick();
        OrderDetailsActivity screen = follow(OrderDetailsActivity.class);
        // the question screen answers with the question and the description
        click(screen.getWindow().getDecorView(), R.id.fl_order_details_add_consult_desc);
        // The question screen is started for a result. This call takes that intent so that
        // receiveResult can answer the matching request.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same start may also head the queue that nextStarted reads. It is consumed here so
        // that later nextStarted calls see the start that follows it.
        if (peekStarted() != null && className(peekStarted()).endsWith("OrderConsultDescActivity")) {
            nextStarted();
        }
        // This stands in for the question screen returning its question and illness extras with
        // RESULT_OK.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra("question", "宝宝发热两天").putExtra("illness", "最高38.6℃"));
        // The idle lets the order screen handle the result before the caller clicks pay.
        idle();
        return screen;
    }

    /** a consultation with doctor 1 on a free card, its result screen opened: the order, paid, with its IM group */
    private Orders.Order freeConsultation() throws Exception {
        // Exactly one free card makes the dialog show one remaining and the order cost 0.
        api.consult.giveFreeConsults(account, 1);
        OrderDetailsActivity screen = orderScreen(1, "剩余：1次");
        click(screen.getWindow().getDecorView(), R.id.tv_order_details_immediately_pay);
        // Paying goes through the server before the result screen starts, so the test waits for
        // that start.
        waitForStart();
        Intent result = nextStarted();
        assertEquals(PayResultActivity.class.getName(), className(result));
        assertTrue(result.getBooleanExtra("isSuccess", false));
        // Index 0 is the order just created. In the Alipay case below, index 0 is the new unpaid
        // order, not the earlier paid one.
        Orders.Order order = api.consult.ordersOf(account).get(0);
        assertEquals(Orders.PAID, order.status);
        assertEquals(0.0, order.amount, 0.001);
        open(PayResultActivity.class, result);
        // The order's groupId detail is a string that reads "0" until a group is set. The test
        // waits after opening the result screen until it holds a real id.
        idleUntil(() -> !"0".equals(order.details.get("groupId")));
        return order;
    }

    @Test
    public void orderOnAFreeCardOrPayByAlipay() throws Exception { // 06.05
        Orders.Order free = freeConsultation();
        assertTrue(Long.parseLong((String) free.details.get("groupId")) > 0);

        // no free consultation left: the full charge, WeChat refused (no app), Alipay leaves it unpaid
        OrderDetailsActivity screen = orderScreen(1, "￥39.90/次");
        View root = screen.getWindow().getDecorView();
        // No WeChat app is installed under Robolectric. Paying with WeChat selected gives the
        // uninstall_wx toast, and no order is added, so the count stays 1.
        click(root, R.id.ll_order_details_pay_type_wx);
        click(root, R.id.tv_order_details_immediately_pay);
        assertEquals(screen.getString(R.string.uninstall_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.consult.ordersOf(account).size());
        // a fresh order screen (its buttons take one click per 500 ms): Alipay, the default
        screen = orderScreen(1, "￥39.90/次");
        click(screen.getWindow().getDecorView(), R.id.tv_order_details_immediately_pay);
        waitForStart();
        Intent result = nextStarted();
        // The Alipay attempt returns unsuccessfully with the pay_cancel toast. The new order stays
        // UNPAID at the full 39.9.
        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertEquals(screen.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        Orders.Order paid = api.consult.ordersOf(account).get(0);
        assertEquals(Orders.UNPAID, paid.status);
        assertEquals(39.9, paid.amount, 0.001);
    }

    @Test
    public void ordersChatAgainAndSummary() throws Exception { // 06.06
        Orders.Order order = freeConsultation();
        WenZhenOrderListActivity screen = open(WenZhenOrderListActivity.class);
        RecyclerView list = listOf(screen, R.id.rv_shop_order_container, 1);
        // A paid order without a summary lists as 咨询中, and its button reads 联系医生.
        assertEquals("咨询中", rowText(list, 0, R.id.tv_status));
        assertEquals("联系医生", rowText(list, 0, R.id.tv_btn));
        // The button inside the row is clicked, not the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_btn).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), className(chat));
        // The chat receives the group id as a long extra. The order's details hold it as a string,
        // hence the parse.
        assertEquals(Long.parseLong((String) order.details.get("groupId")), chat.getLongExtra("groupId", 0));

        ConsultApi.Summary summary = new ConsultApi.Summary();
        summary.mainQuestion = "发热";
        summary.diagnosis = "上呼吸道感染";
        summary.opinion = "多饮水，物理降温";
        // Writing the summary ends the consultation. The list is reopened so it reloads the new
        // status.
        api.consult.writeSummary(order.orderSn, summary);
        screen = open(WenZhenOrderListActivity.class);
        list = listOf(screen, R.id.rv_shop_order_container, 1);
        // Once ended, the same row button starts the doctor's profile again (doctorId 1), and
        // tv_zongjie opens the summary screen.
        assertEquals("已结束", rowText(list, 0, R.id.tv_status));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.tv_btn).performClick();
        assertEquals(1, nextStarted().getIntExtra("doctorId", -1)); // 再次咨询
        row.findViewById(R.id.tv_zongjie).performClick();
        DoctorZongjieActivity opinion = follow(DoctorZongjieActivity.class);
        // The summary loads after opening, so the test waits for the diagnosis before checking the
        // child's and doctor's names.
        idleUntil(() -> "上呼吸道感染".equals(text(opinion.getWindow().getDecorView(), R.id.tv_zhenduan)));
        assertEquals("小满", text(opinion.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("王明华", text(opinion.getWindow().getDecorView(), R.id.tv_doc_name));
    }

    @Test
    public void chatSendArchiveAndRate() throws Exception { // 06.07
        Orders.Order order = freeConsultation();
        long groupId = Long.parseLong((String) order.details.get("groupId"));
        WenZhenOrderListActivity orders = open(WenZhenOrderListActivity.class);
        tapRow(listOf(orders, R.id.rv_shop_order_container, 1), 0);
        ChatActivity chat = follow(ChatActivity.class);
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_chat_input_menu_content)).setText("医生您好");
        click(root, R.id.tv_chat_input_menu_send);
        // The archive arrives as an event. After the idle, both the typed text and the archive are
        // in the group conversation and in the chat list.
        EventBus.getDefault().post(new SendArchivesEvent("http://127.0.0.1/archives/1.html"));
        idle();
        Conversation group = JMessageClient.getGroupConversation(groupId);
        assertEquals(2, group.getAllMessage().size());
        RecyclerView messages = root.findViewById(R.id.rv_chat_list);
        assertEquals(2, messages.getAdapter().getItemCount());

        // the doctor ends it with a summary: the chat opened from the list now offers the rating
        ConsultApi.Summary summary = new ConsultApi.Summary();
        summary.mainQuestion = "发热";
        summary.diagnosis = "感冒";
        summary.opinion = "休息";
        // After the summary, the chat reopened from the list shows the rating button.
        api.consult.writeSummary(order.orderSn, summary);
        orders = open(WenZhenOrderListActivity.class);
        tapRow(listOf(orders, R.id.rv_shop_order_container, 1), 0);
        chat = follow(ChatActivity.class);
        root = chat.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_comment).getVisibility());
        click(root, R.id.tv_comment);
        Dialog rate = waitForDialog(R.id.tv_confirm);
        ((EditText) rate.findViewById(R.id.et_content)).setText("回复很及时");
        rate.findViewById(R.id.tv_confirm).performClick();
        // The lambda needs an effectively final variable, and root was reassigned above, so it is
        // copied here.
        View done = root;
        // A successful rating hides the button. The review is then on the server and shows as the
        // first row of doctor 1's reviews.
        idleUntil(() -> done.findViewById(R.id.tv_comment).getVisibility() == View.GONE);
        assertTrue(api.consult.reviewTexts(1).contains("回复很及时"));
        ExpertCommentActivity reviews = open(ExpertCommentActivity.class,
                new Intent(chat, ExpertCommentActivity.class).putExtra("mid", 1));
        assertEquals("回复很及时", rowText(listOf(reviews, R.id.rv_expert_comment, api.consult.reviewTexts(1).size()), 0, R.id.tv_adapter_expert_comment));
    }

    @Test
    public void chatPhotoRecallAndDelete() throws Exception { // 06.07
        Orders.Order order = freeConsultation();
        long groupId = Long.parseLong((String) order.details.get("groupId"));
        tapRow(listOf(open(WenZhenOrderListActivity.class), R.id.rv_shop_order_container, 1), 0);
        ChatActivity chat = follow(ChatActivity.class);
        View root = chat.getWindow().getDecorView();
        RecyclerView messages = root.findViewById(R.id.rv_chat_list);
        // Robolectric treats permissions as denied until granted, so camera and storage are
        // granted before the picture and shoot buttons are used.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a photo from the picker, then one from the camera, which writes it where it was told
        File png = new File(chat.getCacheDir(), "chat.png");
        // A real 32×32 PNG in the cache directory serves both the picker result and the camera's
        // output.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        click(root, R.id.ll_chat_input_menu_picture);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Sending the image is asynchronous, so the test waits for the first list item.
        idleUntil(() -> messages.getAdapter().getItemCount() == 1);
        click(root, R.id.ll_chat_input_menu_shoot);
        Intent camera = nextStarted();
        // Data read back from the camera intent's EXTRA_OUTPUT uri is served from the PNG file.
        shadowOf(chat.getContentResolver()).registerInputStream(
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new FileInputStream(png));
        // The camera result carries no data intent, because the photo sits at the output uri.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        // After these two sends, the list holds the two images at positions 0 and 1 and the two
        // texts at positions 2 and 3.
        for (String text : new String[]{"撤回这句", "删除这句"}) {
            ((EditText) root.findViewById(R.id.et_chat_input_menu_content)).setText(text);
            click(root, R.id.tv_chat_input_menu_send);
        }
        assertEquals(4, messages.getAdapter().getItemCount());

        // the menu of the first text recalls it from both sides; that of the second deletes it here
        longPressMenu(messages, 2, "撤回");
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, messages.getAdapter().getItemCount());
        // After the recall, the text to delete has moved from position 3 to 2.
        longPressMenu(messages, 2, "删除");
        assertEquals(2, messages.getAdapter().getItemCount());
        // Locally only the two images remain, because both texts are gone from the parent's
        // conversation.
        assertEquals(2, JMessageClient.getGroupConversation(groupId).getAllMessage().size());
        // the doctor got both pictures and the deleted text, not the recalled one
        JMessageClient.login(api.consult.expertImUser(1), ConsultApi.IM_PASSWORD_FOR_TESTS, null);
        List<Message> received = JMessageClient.getGroupConversation(groupId).getAllMessage();
        assertEquals(3, received.size());
        assertEquals(ContentType.image, received.get(0).getContent().getContentType());
        assertEquals(ContentType.image, received.get(1).getContent().getContentType());
        assertEquals("删除这句", ((TextContent) received.get(2).getContent()).getText());
        // Logging back in as the parent restores the session the other tests use.
        JMessageClient.login(account.imUser, account.imPassword, null);
    }

    @Test
    public void chatShowsNoOfflineMessageOfAnotherConversation() throws Exception { // 06.07
        freeConsultation();
        tapRow(listOf(open(WenZhenOrderListActivity.class), R.id.rv_shop_order_container, 1), 0);
        ChatActivity chat = follow(ChatActivity.class);
        RecyclerView messages = chat.getWindow().getDecorView().findViewById(R.id.rv_chat_list);
        // a teacher writes to the parent, who gets it at the next login while the doctor's chat is open
        JMessageClient.login(api.consult.teacherImUser(1), ConsultApi.IM_PASSWORD_FOR_TESTS, null);
        // The teacher's message goes into a single conversation with the parent. The parent
        // receives it at the next login while the doctor's chat is open.
        JMessageClient.sendMessage(Conversation.createSingleConversation(account.imUser, "").createSendTextMessage("明天带水杯"), null);
        JMessageClient.login(account.imUser, account.imPassword, null);
        idle();
        // The open group chat ignores the message from the other conversation, so its list stays
        // empty.
        assertEquals(0, messages.getAdapter().getItemCount());
    }

    @Test
    public void groupChatOpensWhenItsGroupInfoIsNotFound() throws Exception { // 06.07
        // No group with this id exists on the server, yet the chat still opens, with an empty
        // list.
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("groupId", 999999L));
        idle();
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rv_chat_list)).getAdapter().getItemCount());
    }

    /** long-presses the sent text at this position and taps the item of its TipView menu */
    private static void longPressMenu(RecyclerView messages, int position, String item) {
        // Laying the list out creates the holder for the position. Otherwise
        // findViewHolderForAdapterPosition gives null.
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 4000);
        messages.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_adapter_chat_list_send_content).performLongClick();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains item. The message text 撤回这句
        // itself contains 撤回, so the last match is taken as the menu item.
        messages.getRootView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        idle();
    }

    @Test
    public void teacherContactsWithUnreadBadges() throws Exception { // 06.08
        // teacher 1 writes to the parent while the parent is away
        JMessageClient.login(api.consult.teacherImUser(1), ConsultApi.IM_PASSWORD_FOR_TESTS, null);
        // The teacher's message lands while the parent is logged out. Logging back in and idling
        // delivers it as an unread message.
        Conversation toParent = Conversation.createSingleConversation(account.imUser, "");
        JMessageClient.sendMessage(toParent.createSendTextMessage("明天带水杯"), null);
        JMessageClient.login(account.imUser, account.imPassword, null);
        idle();

        TeacherContactsActivity screen = open(TeacherContactsActivity.class);
        // Two teachers are listed. Only the first, who wrote, shows the unread badge.
        RecyclerView list = listOf(screen, R.id.rv_teacher_contacts_container, 2);
        assertEquals("刘老师", rowText(list, 0, R.id.tv_adapter_teacher_contacts_name));
        View badge = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_adapter_teacher_contacts_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNotEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tag_adapter_teacher_contacts_unread).getVisibility());
        // Tapping the first row starts the chat with that teacher's IM user name and clears the
        // unread count to 0.
        tapRow(list, 0);
        Intent chat = nextStarted();
        assertEquals(api.consult.teacherImUser(1), chat.getStringExtra("userName"));
        assertEquals(0, JMessageClient.getSingleConversation(api.consult.teacherImUser(1), "").getUnReadMsgCnt());
        // The tap started exactly one activity.
        assertNull(peekStarted());
    }
}
