/*
 * Maps a withdrawal page response: its data holds selectable amounts, an energy balance, a cash
 * balance, identity and account binding state, and an exchange detail. All fields are read-only.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/withdrawDeposit/withdrawal 获取提现列表
 */
public class CashOutBean {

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

        private List<MoneyBean> money;
        /**
         * A long here, while ExchangeDetailsBean.energy is an int, so casting this value into that
         * one truncates anything above 2147483647.
         */
        private long energy;
        /**
         * Cash amounts are doubles, so values like 0.1 are not stored exactly; round or format
         * them before showing or comparing.
         */
        private double cash;
        private int isIdentityCard;
        /**
         * Bind flags are plain ints and each username field is separate, so a flag and its name
         * are never checked against each other.
         */
        private int bindAlipay;
        private String alipayUsername;
        private int bindWeChat;
        private String wechatUsername;
        private String realName;
        private ExchangeDetailsBean exchangeDetails;

        public List<MoneyBean> getMoney() {
            return money;
        }

        public long getEnergy() {
            return energy;
        }

        public double getCash() {
            return cash;
        }

        public int getIsIdentityCard() {
            return isIdentityCard;
        }

        public int getBindAlipay() {
            return bindAlipay;
        }

        public String getAlipayUsername() {
            return alipayUsername;
        }

        public int getBindWeChat() {
            return bindWeChat;
        }

        public String getWechatUsername() {
            return wechatUsername;
        }

        public String getRealName() {
            return realName;
        }

        public ExchangeDetailsBean getExchangeDetails() {
            return exchangeDetails;
        }

        public static class MoneyBean {

            private double price;

            public double getPrice() {
                return price;
            }
        }

        /**
         * One energy amount with its money amount; the class computes neither from the other.
         */
        public static class ExchangeDetailsBean {

            private int energy;
            private double money;

            public int getEnergy() {
                return energy;
            }

            public double getMoney() {
                return money;
            }
        }
    }
}
