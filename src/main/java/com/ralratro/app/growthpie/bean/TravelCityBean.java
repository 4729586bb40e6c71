/*
 * Read-only model of a response with a status code, a message and a payload made of one info block
 * and a list of per-region entries. The info block holds start and end strength values as longs,
 * an integer first reward and a physical reward kept as text. Each list entry pairs a region id
 * with a travel flag.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/travel/travelList 旅行
 */
public class TravelCityBean {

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

    public static class TravelCityData {

        /**
         * This flag is a String, not a boolean, so callers must compare its text themselves.
         */
        private String isTravel;
        private int regionId;

        public String getIsTravel() {
            return isTravel;
        }

        public int getRegionId() {
            return regionId;
        }
    }

    public static class DataBean {

        private InfoBean info;
        private List<TravelCityData> list;

        public InfoBean getInfo() {
            return info;
        }

        public List<TravelCityData> getList() {
            return list;
        }

        public static class InfoBean {

            /**
             * Strength bounds are longs, so values beyond int range fit without overflow.
             */
            private long strengthStartValue;
            private long strengthEndValue;
            private int firstReward;
            private String rewardPhysical;

            public long getStrengthStartValue() {
                return strengthStartValue;
            }

            public long getStrengthEndValue() {
                return strengthEndValue;
            }

            public int getFirstReward() {
                return firstReward;
            }

            public String getRewardPhysical() {
                return rewardPhysical;
            }
        }
    }
}
