/*
 * Models the response for a player's props as an envelope of code, message and one DataBean that
 * groups props into four categories: food, ornament, physical strength and interact props. Each
 * category is its own class with the same shape, a name plus a list of the shared ListBean
 * entries, so once a caller has picked a category's list, every item reads the same way. No
 * setters exist, so values can only come from whatever builds the object.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/prop/propList 我的道具
 */
public class PropBean {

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
         * Any of the four category fields that is never assigned stays null, so callers must
         * null-check a category before reading its list.
         */
        private FoodBean food;
        private OrnamentBean ornament;
        private PhysicalStrengthBean physicalStrength;
        private InteractPropBean interactProp;

        public FoodBean getFood() {
            return food;
        }

        public OrnamentBean getOrnament() {
            return ornament;
        }

        public PhysicalStrengthBean getPhysicalStrength() {
            return physicalStrength;
        }

        public InteractPropBean getInteractProp() {
            return interactProp;
        }

        /**
         * Every category uses this one entry type, so a field added here appears in all four
         * categories.
         */
        public static class ListBean {

            /**
             * isCan, costValue and exChange are kept as raw ints; nothing in this class interprets
             * them or checks their ranges.
             */
            private int isCan;
            private String imageUrl;
            private int costValue;
            private int id;
            private int exChange;

            public int getIsCan() {
                return isCan;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getCostValue() {
                return costValue;
            }

            public int getId() {
                return id;
            }

            public int getExChange() {
                return exChange;
            }
        }

        /**
         * FoodBean, OrnamentBean, PhysicalStrengthBean and InteractPropBean have identical fields
         * and getters; they differ only in type, which lets each category field have its own
         * class.
         */
        public static class FoodBean {

            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }
        }

        public static class OrnamentBean {

            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }
        }

        public static class PhysicalStrengthBean {

            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }
        }

        public static class InteractPropBean {

            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }
        }
    }
}
