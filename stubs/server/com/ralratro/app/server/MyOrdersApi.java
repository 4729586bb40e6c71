/*
 * Stand-in for the app's own backend (jobs 10.10–10.16): the Mine tab's order lists and what
 * can be done with an order there. Shop orders (kind "shop", made by ShopApi) and assessment orders
 * (kind "assessment", made by EvaluationApi's bookings) live in the shared Orders; this class lists them
 * by status, cancels, deletes, buys again (back into ShopApi's cart), evaluates goods (the comment joins
 * the goods' comments) and takes refund requests, which make the after-sales list. Which state allows
 * which action is decided here. Shipping, finishing and paying out a refund are the shop's side: tests
 * play them with ship, finish and acceptRefund.
 */
package com.ralratro.app.server;

import static com.ralratro.app.server.ApiServer.BAD_REQUEST;
import static com.ralratro.app.server.ApiServer.NOT_FOUND;
import static com.ralratro.app.server.ApiServer.fail;
import static com.ralratro.app.server.ApiServer.obj;
import static com.ralratro.app.server.ApiServer.ok;

import com.ralratro.app.server.AccountApi.Account;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;
import com.ralratro.app.server.Orders.Order;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MyOrdersApi {

    static final int PAGE_SIZE = 10;
    /** orderSignType of the Mine tab's calls: 1 a shop order, 2 an assessment order */
    static final int SHOP = 1, ASSESSMENT = 2;
    /** refund requests: 1 退款中, 2 退款成功 */
    static final int REFUND_REQUESTED = 1, REFUNDED = 2;
    /** request_refund_reason has five reasons, sent from 1 */
    static final int REASONS = 5;
    static final int MAX_IMAGES = 9;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final ApiServer server;

    MyOrdersApi(ApiServer server) {
        this.server = server;
        server.route("api/ucenter/mallOrder", true, this::shopOrders);
        server.route("api/ucenter/helperOrderList", true, this::assessmentOrders);
        server.route("api/ucenter/orderCancel", true, this::cancel);
        server.route("api/ucenter/orderDelete", true, this::delete);
        server.route("api/ucenter/againBuy", true, this::buyAgain);
        server.route("api/ucenter/mallGoodsEvaluate", true, this::evaluate);
        server.route("api/ucenter/mallApplyRefund", true, this::applyRefund);
        server.route("api/ucenter/orderService", true, this::afterSales);
    }

    // ---- the shop's side, for tests ----

    /** the shop sends a paid order */
    public void ship(Account owner, String orderSn) {
        synchronized (server) {
            move(server.orders.own(owner, orderSn), Orders.PAID, Orders.SHIPPED);
        }
    }

    /** a shipped shop order is received, or a paid assessment has taken place */
    public void finish(Account owner, String orderSn) {
        synchronized (server) {
            Order order = server.orders.own(owner, orderSn);
            move(order, "shop".equals(order.kind) ? Orders.SHIPPED : Orders.PAID, Orders.DONE);
        }
    }

    /** the shop pays the refund back: the request is done, the order closed and its energy part returned */
    @SuppressWarnings("unchecked")
    public void acceptRefund(Account owner, String orderSn) {
        synchronized (server) {
            Order order = server.orders.own(owner, orderSn);
            move(order, Orders.REFUNDING, Orders.CANCELLED);
            Map<String, Object> refund = (Map<String, Object>) order.details.get("refund");
            refund.put("status", REFUNDED);
            refund.put("realRefundPrice", money(order.amount));
            giveEnergyBack(owner, order);
        }
    }

    private static void move(Order order, int from, int to) {
        if (order.status != from) {
            throw new IllegalStateException("order " + order.orderSn + " is in status " + order.status);
        }
        order.status = to;
    }

    // ---- lists ----

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    private static boolean deleted(Order order) {
        return Boolean.TRUE.equals(order.details.get("deleted"));
    }

    /** the status the order had before its refund was asked for, or its status */
    private static int before(Order order) {
        return order.status == Orders.REFUNDING ? (int) order.details.get("statusBefore") : order.status;
    }

    /** 1 待付款, 2 待发货, 3 待收货, 4 已完成, 5 已取消 (ShopOrderAdapter) */
    private static int shopStatus(Order order) {
        switch (before(order)) {
            case Orders.UNPAID: return 1;
            case Orders.PAID: return 2;
            case Orders.SHIPPED: return 3;
            case Orders.DONE: return 4;
            default: return 5;
        }
    }

    /** 1 待付款, 2 已付款, 4 已完成, 5 已取消 (TestOrderAdapter) */
    private static int assessmentStatus(Order order) {
        switch (before(order)) {
            case Orders.UNPAID: return 1;
            case Orders.PAID: case Orders.SHIPPED: return 2;
            case Orders.DONE: return 4;
            default: return 5;
        }
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(1, page) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> goodsOf(Order order) {
        return (List<Map<String, Object>>) order.details.get("goods");
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> evaluated(Order order) {
        return (List<Integer>) order.details.computeIfAbsent("evaluated", key -> new ArrayList<Integer>());
    }

    /**
     * type 1 待付款, 2 待发货, 3 待收货, 4 已完成 (with the cancelled ones); 0, or a page that sends no type
     * of its own yet (-1, ShopOrderPresenter before its page was shown), lists all
     */
    private Reply shopOrders(Call call) {
        int type = call.number("type", 0);
        if (type < 1 || type > 4) {
            type = 0;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : server.orders.of(call.user, "shop")) {
            int status = shopStatus(order);
            if (deleted(order) || (type != 0 && status != type && !(type == 4 && status == 5))) {
                continue;
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            int count = 0;
            for (Map<String, Object> line : goodsOf(order)) {
                int goodsId = (int) line.get("goodsId");
                count += (int) line.get("count");
                goods.add(obj("goodsId", goodsId, "isEvaluation", evaluated(order).contains(goodsId) ? 2 : 1,
                        "price", Double.parseDouble((String) line.get("discountPrice")), "image", line.get("image"),
                        "goodsName", line.get("goodsName")));
            }
            list.add(obj("orderSn", order.orderSn, "list", goods, "orderStatus", status,
                    "address", order.details.get("address"), "totalPrice", money(order.amount),
                    "goodsTotalCount", count, "isRefund", order.status == Orders.REFUNDING ? 1 : 0));
        }
        return ok("获取成功", page(list, call.number("page", 1)));
    }

    /** the day the assessment takes place, from the booked slot (yyyyMMdd + half day) */
    private static LocalDate assessmentDay(Order order) {
        return LocalDate.parse(((String) order.details.get("subscribeSetId")).substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** a paid assessment can be refunded until its day */
    private static boolean refundable(Order order) {
        return before(order) == Orders.PAID && assessmentDay(order).isAfter(LocalDate.now());
    }

    /** orderStatus 0 all, 1 待付款, 2 已付款, 4 已完成, 5 已取消 */
    private Reply assessmentOrders(Call call) {
        int wanted = call.number("orderStatus", 0);
        if (wanted < 0 || wanted > 5 || wanted == 3) {
            throw fail(BAD_REQUEST, "订单状态有误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : server.orders.of(call.user, "assessment")) {
            int status = assessmentStatus(order);
            if (deleted(order) || (wanted != 0 && status != wanted)) {
                continue;
            }
            list.add(obj("orderSn", order.orderSn, "tileName", order.details.get("serviceName"),
                    "realPayPrice", money(order.amount), "date", assessmentDay(order).toString(),
                    "orderStatus", String.valueOf(status), "isCanRefund", refundable(order) ? "1" : "0",
                    "isRefund", order.status == Orders.REFUNDING ? "1" : "0"));
        }
        return ok("获取成功", page(list, call.number("page", 1)));
    }

    // ---- actions ----

    /** the caller's order named by orderSn, of the kind orderSignType names */
    private Order order(Call call) {
        Order order = server.orders.own(call.user, call.required("orderSn", "订单号不能为空"));
        int sign = call.number("orderSignType", SHOP);
        if (sign != SHOP && sign != ASSESSMENT) {
            throw fail(BAD_REQUEST, "订单类型有误");
        }
        if (!order.kind.equals(sign == SHOP ? "shop" : "assessment") || deleted(order)) {
            throw fail(NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private static void giveEnergyBack(Account owner, Order order) {
        Object energy = order.details.get("energy");
        if (energy instanceof Integer && (int) energy > 0) {
            owner.energy += (int) energy;
            order.details.put("energy", 0);
        }
    }

    /** only an unpaid order can be cancelled; a shop order's energy part goes back to the account */
    private Reply cancel(Call call) {
        Order order = order(call);
        if (order.status != Orders.UNPAID) {
            throw fail(BAD_REQUEST, "订单已支付或已关闭，不能取消");
        }
        order.status = Orders.CANCELLED;
        giveEnergyBack(call.user, order);
        return ok("订单已取消", null);
    }

    /** only a cancelled or finished order can be deleted; it leaves the lists */
    private Reply delete(Call call) {
        Order order = order(call);
        if (order.status != Orders.CANCELLED && order.status != Orders.DONE) {
            throw fail(BAD_REQUEST, "只能删除已完成或已取消的订单");
        }
        order.details.put("deleted", true);
        return ok("删除成功", null);
    }

    /** a finished or cancelled shop order's goods go back into the cart; answers their ids */
    private Reply buyAgain(Call call) {
        Order order = server.orders.own(call.user, call.required("orderSn", "订单号不能为空"));
        if (!"shop".equals(order.kind) || deleted(order)) {
            throw fail(NOT_FOUND, "订单不存在");
        }
        if (order.status != Orders.DONE && order.status != Orders.CANCELLED) {
            throw fail(BAD_REQUEST, "订单未完成，不能再次购买");
        }
        Map<Integer, Integer> cart = server.shop.cart(call.user);
        ArrayList<Integer> ids = new ArrayList<>();
        for (Map<String, Object> line : goodsOf(order)) {
            int goodsId = (int) line.get("goodsId");
            cart.merge(goodsId, (int) line.get("count"), Integer::sum);
            ids.add(goodsId);
        }
        return ok("已加入购物车", ids);
    }

    /** one goods of a finished shop order, once: stars 1–5, text up to 200, up to 9 uploaded pictures */
    private Reply evaluate(Call call) {
        Order order = order(call);
        if (order.status != Orders.DONE) {
            throw fail(BAD_REQUEST, "订单未完成，不能评价");
        }
        int goodsId = call.number("goodsId", 0);
        boolean bought = false;
        for (Map<String, Object> line : goodsOf(order)) {
            bought |= (int) line.get("goodsId") == goodsId;
        }
        if (!bought) {
            throw fail(NOT_FOUND, "订单中没有该商品");
        }
        if (evaluated(order).contains(goodsId)) {
            throw fail(BAD_REQUEST, "该商品已评价");
        }
        int star = call.number("star", 0);
        if (star < 1 || star > 5) {
            throw fail(BAD_REQUEST, "请为商品评分");
        }
        String content = call.text("content");
        if (content != null && content.length() > 200) {
            throw fail(BAD_REQUEST, "评价内容不能超过200字");
        }
        List<String> images = new ArrayList<>();
        String ids = call.text("modify_baby/images");
        if (ids != null) {
            for (String id : ids.split(",")) {
                ApiServer.Upload upload = id.trim().matches("\\d{1,9}") ? server.upload(Integer.parseInt(id.trim())) : null;
                if (upload == null || upload.ownerId != call.user.id) {
                    throw fail(BAD_REQUEST, "图片不存在，请重新上传");
                }
                images.add(server.uploadUrl(upload));
            }
        }
        if (images.size() > MAX_IMAGES) {
            throw fail(BAD_REQUEST, "最多上传9张图片");
        }
        evaluated(order).add(goodsId);
        server.shop.addComment(call.user, goodsId, star, content == null ? "" : content, images);
        return ok("评价成功", null);
    }

    /**
     * a refund of a paid or shipped shop order (a reason, a contact and a phone) or of a paid assessment
     * before its day (no reason asked); the order is refunding until the shop pays it back
     */
    private Reply applyRefund(Call call) {
        Order order = order(call);
        if (order.status == Orders.REFUNDING) {
            throw fail(BAD_REQUEST, "退款申请已提交，请勿重复申请");
        }
        int reason = call.number("reasonType", 0);
        String contact = call.text("contactsName"), phone = call.text("phone");
        if ("shop".equals(order.kind)) {
            if (order.status != Orders.PAID && order.status != Orders.SHIPPED) {
                throw fail(BAD_REQUEST, "该订单不能申请退款");
            }
            if (reason < 1 || reason > REASONS) {
                throw fail(BAD_REQUEST, "请选择退款原因");
            }
            if (contact == null) {
                throw fail(BAD_REQUEST, "请输入联系人");
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw fail(BAD_REQUEST, "请输入正确的联系电话");
            }
        } else {
            if (!refundable(order)) {
                throw fail(BAD_REQUEST, "该订单不能申请退款");
            }
            reason = Math.max(0, reason);
        }
        order.details.put("statusBefore", order.status);
        order.status = Orders.REFUNDING;
        order.details.put("refund", obj("status", REFUND_REQUESTED, "reasonType", reason, "contactsName", contact,
                "phone", phone, "refundTime", LocalDateTime.now().format(TIME), "realRefundPrice", "0.00"));
        return ok("退款申请已提交", null);
    }

    /** type 0: refunds under way, 1: all refunds; newest first */
    @SuppressWarnings("unchecked")
    private Reply afterSales(Call call) {
        int type = call.number("type", 0);
        if (type != 0 && type != 1) {
            throw fail(BAD_REQUEST, "类型有误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : server.orders.of(call.user, "shop", "assessment")) {
            Map<String, Object> refund = (Map<String, Object>) order.details.get("refund");
            if (refund == null || (type == 0 && (int) refund.get("status") != REFUND_REQUESTED)) {
                continue;
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            if ("shop".equals(order.kind)) {
                for (Map<String, Object> line : goodsOf(order)) {
                    goods.add(obj("goodsCount", line.get("count"), "image", line.get("image"), "goodsName", line.get("goodsName")));
                }
            } else {
                goods.add(obj("goodsCount", 1, "image", null, "goodsName", order.details.get("serviceName")));
            }
            list.add(obj("status", refund.get("status"), "price", money(order.amount), "reasonType", refund.get("reasonType"),
                    "orderSn", order.orderSn, "refundTime", refund.get("refundTime"), "goodsInfo", goods,
                    "realRefundPrice", refund.get("realRefundPrice")));
        }
        list.sort((a, b) -> ((String) b.get("refundTime")).compareTo((String) a.get("refundTime")));
        return ok("获取成功", page(list, call.number("page", 1)));
    }
}
