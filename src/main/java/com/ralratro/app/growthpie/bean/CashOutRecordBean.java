/*
 * Maps a withdrawal history: a total amount plus a list of records, each with an int type and a
 * string status, date and price.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/withdrawalDetails
 */
public class CashOutRecordBean {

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
         * A double, while each record's price is a string, so summing records needs parsing, and
         * the total is not recomputed from the list.
         */
        private double totalPrice;
        private List<ListBean> list;

        public double getTotalPrice() {
            return totalPrice;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Type is numeric but status is text, so they are compared in different ways.
             */
            private int type;
            private String status;
            private String date;
            private String price;

            public int getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getDate() {
                return date;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
