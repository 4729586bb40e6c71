/*
 * Carries the outcome of receiving an award: an int experienceValue and a nested PopupTipsBean,
 * null until set, with a target level, a cash amount and a long experience range.
 */
package com.ralratro.app.growthpie.bean;

public class ReceiveAwardBean {

    private int experienceValue;
    private PopupTipsBean popupTips;

    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public PopupTipsBean getPopupTips() {
        return popupTips;
    }

    public void setPopupTips(PopupTipsBean popupTips) {
        this.popupTips = popupTips;
    }

    /**
     * Static nested class, created without an outer instance; experienceMin and experienceMax are
     * longs, and nothing here checks that the minimum is at most the maximum.
     */
    public static class PopupTipsBean {

        private int targetLevel;
        /**
         * cash is a double, so an amount such as 0.1 is stored in binary floating point and may
         * not be exact.
         */
        private double cash;
        private long experienceMin;
        private long experienceMax;

        public int getTargetLevel() {
            return targetLevel;
        }

        public void setTargetLevel(int targetLevel) {
            this.targetLevel = targetLevel;
        }

        public double getCash() {
            return cash;
        }

        public void setCash(double cash) {
            this.cash = cash;
        }

        public long getExperienceMin() {
            return experienceMin;
        }

        public void setExperienceMin(long experienceMin) {
            this.experienceMin = experienceMin;
        }

        public long getExperienceMax() {
            return experienceMax;
        }

        public void setExperienceMax(long experienceMax) {
            this.experienceMax = experienceMax;
        }
    }
}
