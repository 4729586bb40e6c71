/*
 * Models the practice response: one data object with the current level, an icon, a name, a current
 * value alongside minimum and maximum values, and a list of level entries that each hold only a
 * next value.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/myCultivation 我的练习
 */
public class MyPracticeBean {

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

        private List<LevelListBean> levelList;
        private int level;
        private String cultivationIcon;
        /**
         * Nothing here checks that minValue <= cultivationValue <= maxValue. If a caller computes
         * progress as (value - min) / (max - min), equal bounds such as min 100 and max 100 give a
         * zero divisor.
         */
        private int maxValue;
        private int minValue;
        private int cultivationValue;
        private String cultivationName;

        public List<LevelListBean> getLevelList() {
            return levelList;
        }

        public int getLevel() {
            return level;
        }

        public String getCultivationIcon() {
            return cultivationIcon;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getCultivationValue() {
            return cultivationValue;
        }

        public String getCultivationName() {
            return cultivationName;
        }

        public static class LevelListBean {

            private int nextValue;

            public int getNextValue() {
                return nextValue;
            }
        }
    }
}
