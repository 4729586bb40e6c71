/*
 * Stand-in for the app's own backend: the orders that several areas make (shop, assessment, consultation,
 * class contract, paid video, membership …), kept in one place so that the payment endpoints and the order
 * lists of every area see the same orders. An order is paid only by its payment provider's notice, which
 * no payment here gives: only a test plays it (markPaid).
 */
package com.ralratro.app.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Orders {

    /** 待付款、已付款（待发货）、已发货、已完成、已取消、退款中 */
    public static final int UNPAID = 0, PAID = 1, SHIPPED = 2, DONE = 3, CANCELLED = 4, REFUNDING = 5;
    /** an unpaid order can be paid for 15 minutes */
    public static final long PAY_LIMIT_MS = 15 * 60 * 1000;

    public static final class Order {
        public final int id;
        public final String orderSn;
        public final int ownerId;
        /** what was bought: "shop", "assessment", "consult", "class", "video", "member" … */
        public final String kind;
        /** yuan */
        public double amount;
        public int status = UNPAID;
        public long createdAt = System.currentTimeMillis();
        /** what the area keeps with the order (goods, baby, address …) */
        public final Map<String, Object> details = new LinkedHashMap<>();

        Order(int id, String orderSn, int ownerId, String kind, double amount) {
            this.id = id;
            this.orderSn = orderSn;
            this.ownerId = ownerId;
            this.kind = kind;
            this.amount = amount;
        }
    }

    private final ApiServer server;
    private final Map<String, Order> bySn = new LinkedHashMap<>();
    private int nextId = 1;

    Orders(ApiServer server) {
        this.server = server;
    }

    /** a new unpaid order of the account (the caller holds the server's lock) */
    Order create(AccountApi.Account owner, String kind, double amount) {
        int id = nextId++;
        Order order = new Order(id, String.format("%tY%<tm%<td%06d", System.currentTimeMillis(), id), owner.id, kind, amount);
        bySn.put(order.orderSn, order);
        return order;
    }

    /** the caller's order with this number; another account's or an unknown one is refused */
    Order own(AccountApi.Account caller, String orderSn) {
        Order order = orderSn == null ? null : bySn.get(orderSn);
        if (order == null || order.ownerId != caller.id) {
            throw ApiServer.fail(ApiServer.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    /** the order, checked to be payable now: unpaid and within 15 minutes */
    Order payable(AccountApi.Account caller, String orderSn) {
        Order order = own(caller, orderSn);
        if (order.status != UNPAID) {
            throw ApiServer.fail(ApiServer.BAD_REQUEST, "订单状态不可支付");
        }
        if (System.currentTimeMillis() - order.createdAt > PAY_LIMIT_MS) {
            throw ApiServer.fail(ApiServer.BAD_REQUEST, "订单已超时，请重新下单");
        }
        return order;
    }

    /** the account's orders of these kinds (all kinds when none is given), newest first */
    List<Order> of(AccountApi.Account owner, String... kinds) {
        List<Order> list = new ArrayList<>();
        for (Order order : bySn.values()) {
            if (order.ownerId == owner.id && (kinds.length == 0 || List.of(kinds).contains(order.kind))) {
                list.add(0, order);
            }
        }
        return list;
    }

    // ---- for tests ----

    public Order order(String orderSn) {
        synchronized (server) {
            return bySn.get(orderSn);
        }
    }

    /** plays the payment provider's notice that the order was paid, as only a test may */
    public void markPaid(String orderSn) {
        synchronized (server) {
            bySn.get(orderSn).status = PAID;
        }
    }
}
