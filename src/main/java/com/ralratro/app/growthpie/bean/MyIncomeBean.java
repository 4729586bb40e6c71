/*
 * Models the income response: one data object with an int energy, a cash amount held as a string,
 * and a list of entries, each with a description, a time and a quantity text.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/withdrawDeposit/income 我的收益
 */
public class MyIncomeBean {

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

        private int energy;
        /**
         * cash is kept as a string while energy is an int, so any arithmetic on cash first needs
         * parsing that handles null and non-numeric values.
         */
        private String cash;
        private List<ListBean> list;

        public int getEnergy() {
            return energy;
        }

        public String getCash() {
            return cash;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String describe;
            private String add_time;
            private String quantity_text;

            public String getDescribe() {
                return describe;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getQuantity_text() {
                return quantity_text;
            }
        }
    }
}
