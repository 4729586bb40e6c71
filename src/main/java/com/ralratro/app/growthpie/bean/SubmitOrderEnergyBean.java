/*
 * Carries an order-submit response whose data gives an energy balance and a list of exchange
 * options. Each option has a long exchangeCount, a double price and two flags, allExchange and
 * isCanExchange, both kept as strings. Those flags are compared as text, not booleans.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/order/energyExchangeInfo 商品购买 提交订单页面
 */
public class SubmitOrderEnergyBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Held as a long rather than an int, so a balance above 2147483647 still fits.
         */
        private long energy;
        private List<ListBean> list;

        public long getEnergy() {
            return energy;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private long exchangeCount;
            private String allExchange;
            private double price;
            private String isCanExchange;

            public long getExchangeCount() {
                return exchangeCount;
            }

            public String getAllExchange() {
                return allExchange;
            }

            public double getPrice() {
                return price;
            }

            public String getIsCanExchange() {
                return isCanExchange;
            }
        }
    }
}
