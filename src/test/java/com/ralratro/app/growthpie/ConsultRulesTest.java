/*
 * Drives the consultation, payment and membership endpoints through the app's Retrofit interfaces,
 * blocks on the first response of each Observable, and checks the server's message or code. The
 * logged-in account, its baby and the ApiServer come from ConsultSteps, whose @Before runs before
 * each test here. The first test makes one accepted order and moves it from unpaid to paid with
 * api.orders.markPaid, so the later calls see the changed status. The second test checks the
 * answers for a family that has no membership or adviser-team service.
 */
package com.ralratro.app.growthpie;

import static org.junit.Assert.assertEquals;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.IExpert;
import com.ralratro.app.growthpie.http.IHome;
import com.ralratro.app.growthpie.http.IMine;
import com.ralratro.app.server.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Consultation rules the jobs rest on, through the app's own Retrofit interfaces: refusals with their messages. */
@RunWith(RobolectricTestRunner.class)
public class ConsultRulesTest extends ConsultSteps {

    /**
     * Builds IExpert on the shared HttpRequest client, so each call goes to the server that
     * ConsultSteps started.
     */
    private static IExpert expert() {
        return HttpRequest.getInstance().create(IExpert.class);
    }

    private static IHome home() {
        return HttpRequest.getInstance().create(IHome.class);
    }

    /**
     * Places a medical order for the logged-in baby with the question always filled in. Only the
     * type, the mid value (passed in two positions) and the price vary, so each refusal comes from
     * one of those three inputs.
     */
    private BaseBean<BaseBean.DataBean> order(String type, int mid, double price) {
        return expert().order("medical", type, 3, baby.id, mid, mid, price, 1, "发热", "", 0).blockingFirst();
    }

    @Test
    public void consultationOrdersAndPayment() {
        // Each of these lines changes one input. Type 4 at price 0, type 1 at 9.9, mid 3, type 2
        // with mid 2, and type 3 before any year card is bought each get their own refusal.
        assertEquals("免费次数已用完", order("4", 1, 0).getMsg());
        assertEquals("订单金额有误", order("1", 1, 9.9).getMsg());
        assertEquals("该医生暂停接诊", order("1", 3, 19.9).getMsg());
        assertEquals("该医生未开通年卡", order("2", 2, 199).getMsg());
        assertEquals("年卡次数不足", order("3", 1, 0).getMsg());
        // A valid type, mid and price with an empty question, so only the question rule can refuse
        // it.
        assertEquals("请填写咨询问题", expert().order("medical", "1", 3, baby.id, 1, 1, 39.9, 1, "", "", 0).blockingFirst().getMsg());

        // The accepted order: its order number and id drive every payment, group, comment and
        // summary call that follows.
        BaseBean<BaseBean.DataBean> made = order("1", 1, 39.9);
        assertEquals(200, made.getCode());
        String sn = made.getData().getOrderSn();
        // WeChat Pay with 1.0 against a 39.9 order is refused, while Alipay with the matching
        // amount answers 200. An order number the server doesn't know gets its own message.
        assertEquals("支付金额有误", expert().getWxPayInfo(sn, "1.0", "1").blockingFirst().getMsg());
        assertEquals(200, expert().getAliPayOrderInfo("", 3, 39.9, sn, "1").blockingFirst().getCode());
        assertEquals("订单不存在", expert().getWxPayInfo("20000101000000", "39.9", "1").blockingFirst().getMsg());
        // Before markPaid, both joining a group and commenting are refused because the order is
        // unpaid.
        assertEquals("订单未支付", home().saveGroup(10001, "medical", made.getData().getOrderId(), "group", "user").blockingFirst().getMsg());
        assertEquals("订单未支付", expert().addComment(made.getData().getOrderId(), 3, baby.id, "好", "", 1, 5, 5, 5, 5).blockingFirst().getMsg());
        // Marks the order paid directly on the server, with no payment screen involved. From here
        // the comment is refused for a different reason, and paying again is refused by the
        // order's status.
        api.orders.markPaid(sn);
        assertEquals("咨询结束后才能评价", expert().addComment(made.getData().getOrderId(), 3, baby.id, "好", "", 1, 5, 5, 5, 5).blockingFirst().getMsg());
        assertEquals("订单状态不可支付", expert().getWxPayInfo(sn, "39.9", "1").blockingFirst().getMsg());
        // A paid order with no doctor's summary yet gets this message from IMine.getOpinion.
        assertEquals("医生暂未填写小结",
                HttpRequest.getInstance().create(IMine.class).getOpinion(made.getData().getOrderId()).blockingFirst().getMsg());

        // a year card bought and paid gives its uses
        BaseBean<BaseBean.DataBean> card = order("2", 1, 299);
        // Paying the year-card order (type 2 at 299) is what lets the type 3 order at price 0
        // succeed, where the same call was refused earlier.
        api.orders.markPaid(card.getData().getOrderSn());
        assertEquals(200, order("3", 1, 0).getCode());
        // Expects the first entry in the account's order list to be in the PAID state.
        assertEquals(Orders.PAID, api.consult.ordersOf(account).get(0).status);
    }

    @Test
    public void membershipTeamAndMorningCheck() {
        // The first argument 2 is refused for missing membership. The first argument 1 gets past
        // that check, and the amount 1.0 is then refused.
        assertEquals("请先开通成长派会员", home().getFamilyAdviserTeamDredgePaySign(2, 3, 2, 99.0).blockingFirst().getMsg());
        assertEquals("支付金额有误", home().getFamilyAdviserTeamDredgePaySign(1, 1, 2, 1.0).blockingFirst().getMsg());
        // Without the adviser-team service, the list and add-group calls are refused, while
        // getFamilyGroup still answers with data whose group id is empty.
        assertEquals("请先开通家庭顾问团服务", home().getMedicalEducationList().blockingFirst().getMsg());
        assertEquals("请先开通家庭顾问团服务", home().addFamilyGroup(101, "", 301, "10001").blockingFirst().getMsg());
        assertEquals("", home().getFamilyGroup().blockingFirst().getData().getGroupId());
        // The real baby has no morning-check data today, and an id 1000 above it is unknown.
        // Article 99 and doctor 99 are also refused as not found.
        assertEquals("今日暂无晨检数据", home().getMeasure(3, baby.id).blockingFirst().getMsg());
        assertEquals("宝宝不存在", home().getMeasure(3, baby.id + 1000).blockingFirst().getMsg());
        assertEquals("文章不存在", home().getMedicalArticleDetails(3, baby.id, 99).blockingFirst().getMsg());
        assertEquals("医生不存在", expert().addCollection(99).blockingFirst().getMsg());
    }
}
