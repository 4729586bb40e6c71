/*
 * Holds one Data object that carries a time slot, a date and a nested list of further Data
 * objects.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/helper/studentSubscribeList 课程提醒设置
 */
public class BabyTestHistoryListBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String timeSlot;
        private String date;
        /**
         * Self-referential: each child is another Data, so the structure can nest to any depth and
         * a walker must stop at a null or empty list.
         */
        private List<Data> list;

        public String getTimeSlot() {
            return timeSlot;
        }

        public String getDate() {
            return date;
        }

        public List<Data> getList() {
            return list;
        }
    }
}
