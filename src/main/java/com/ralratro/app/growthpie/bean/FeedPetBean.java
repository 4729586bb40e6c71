/*
 * Holds the state after feeding the pet: remaining food, experience gained and total, experience
 * needed to upgrade, two talent values, energy, level and a cultivation value. It also carries
 * optional popup data with a cash amount and a target level.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/petFeeding/record 喂养宠物
 */
public class FeedPetBean {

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

        private long surplusPetFood;
        /**
         * Because the field is named getExperience, its accessor is getGetExperience(). It is an
         * int, while the experience totals are longs.
         */
        private int getExperience;
        private long experienceValue;
        private long upgradeExperience;
        private int energyTalent;
        private int levelTalent;
        private long energy;
        private int level;
        private int cultivationValue;
        /**
         * popupTips is null when not assigned, so callers must check it before reading cash or
         * targetLevel.
         */
        private PopupTipsBean popupTips;

        public long getSurplusPetFood() {
            return surplusPetFood;
        }

        public int getGetExperience() {
            return getExperience;
        }

        public long getExperienceValue() {
            return experienceValue;
        }

        public long getUpgradeExperience() {
            return upgradeExperience;
        }

        public int getEnergyTalent() {
            return energyTalent;
        }

        public int getLevelTalent() {
            return levelTalent;
        }

        public long getEnergy() {
            return energy;
        }

        public int getLevel() {
            return level;
        }

        public int getCultivationValue() {
            return cultivationValue;
        }

        public PopupTipsBean getPopupTips() {
            return popupTips;
        }

        public static class PopupTipsBean {

            private double cash;
            private int targetLevel;

            public double getCash() {
                return cash;
            }

            public int getTargetLevel() {
                return targetLevel;
            }
        }
    }
}
