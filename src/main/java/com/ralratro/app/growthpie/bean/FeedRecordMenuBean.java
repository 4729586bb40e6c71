/*
 * Holds the feeding-record menu response: one data object with four sections (feed, diaper, sleep
 * and milk). Each section is its own nested class with the same three strings: text, timeText and
 * name. Because the classes are separate types, a helper that reads one section cannot accept
 * another without overloads or conversion.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/toolFeed/index
 */
public class FeedRecordMenuBean {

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
         * Any of the four sections is null if not assigned, so each must be checked on its own
         * before its strings are read.
         */
        private FeedInfoBean feedInfo;
        private DiaperInfoBean diaperInfo;
        private SleepInfoBean sleepInfo;
        private MilkInfoBean milkInfo;

        public FeedInfoBean getFeedInfo() {
            return feedInfo;
        }

        public DiaperInfoBean getDiaperInfo() {
            return diaperInfo;
        }

        public SleepInfoBean getSleepInfo() {
            return sleepInfo;
        }

        public MilkInfoBean getMilkInfo() {
            return milkInfo;
        }

        /**
         * FeedInfoBean, DiaperInfoBean, SleepInfoBean and MilkInfoBean have identical fields. A
         * field added to one is not added to the others, so such a change must be repeated in all
         * four.
         */
        public static class FeedInfoBean {

            private String text;
            /**
             * timeText is held as text, not a time value, and nothing here parses it.
             */
            private String timeText;
            private String name;

            public String getText() {
                return text;
            }

            public String getTimeText() {
                return timeText;
            }

            public String getName() {
                return name;
            }
        }

        public static class DiaperInfoBean {

            private String text;
            private String timeText;
            private String name;

            public String getText() {
                return text;
            }

            public String getTimeText() {
                return timeText;
            }

            public String getName() {
                return name;
            }
        }

        public static class SleepInfoBean {

            private String text;
            private String timeText;
            private String name;

            public String getText() {
                return text;
            }

            public String getTimeText() {
                return timeText;
            }

            public String getName() {
                return name;
            }
        }

        public static class MilkInfoBean {

            private String text;
            private String timeText;
            private String name;

            public String getText() {
                return text;
            }

            public String getTimeText() {
                return timeText;
            }

            public String getName() {
                return name;
            }
        }
    }
}
