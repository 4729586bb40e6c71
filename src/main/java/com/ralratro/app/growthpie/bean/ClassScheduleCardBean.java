/*
 * Maps a course schedule split into morning and afternoon lists that share the AmBean slot type.
 * Each slot holds booking state, a time range string, a course name, a table id and a subscribe
 * id.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/course/courseSubscribe 课程安排
 */
public class ClassScheduleCardBean {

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

        private List<AmBean> am;
        private List<AmBean> pm;

        public List<AmBean> getAm() {
            return am;
        }

        public List<AmBean> getPm() {
            return pm;
        }

        public static class AmBean {

            /**
             * Boxed Integer, so it can be null; unboxing a null value to int throws
             * NullPointerException.
             */
            private Integer isSubscribe;
            private String time_quantum;
            private String course_name;
            private int tableId;
            /**
             * Only isSubscribe and subscribeId have setters, so a slot's booking can be updated in
             * place while its time, name and tableId stay as received.
             */
            private int subscribeId;

            public Integer getIsSubscribe() {
                return isSubscribe;
            }

            public void setIsSubscribe(Integer isSubscribe) {
                this.isSubscribe = isSubscribe;
            }

            public String getTime_quantum() {
                return time_quantum;
            }

            public String getCourse_name() {
                return course_name;
            }

            public int getTableId() {
                return tableId;
            }

            public int getSubscribeId() {
                return subscribeId;
            }

            public void setSubscribeId(int subscribeId) {
                this.subscribeId = subscribeId;
            }
        }
    }
}
