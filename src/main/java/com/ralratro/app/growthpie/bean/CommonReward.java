/*
 * Describes one reward: five int amounts and an optional designation. The amounts are independent
 * of one another; the class keeps no total and applies no limits.
 */
package com.ralratro.app.growthpie.bean;

public class CommonReward {

    private int experienceRewardValue;
    private int energyValue;
    private int fragmentCount;
    private int physicalStrengthValue;
    private int cultivationValue;
    /**
     * Null until assigned, so check it before calling its getters.
     */
    private LoopTaskDesignationBean loopTaskDesignation;

    public int getExperienceRewardValue() {
        return experienceRewardValue;
    }

    public int getEnergyValue() {
        return energyValue;
    }

    public int getFragmentCount() {
        return fragmentCount;
    }

    public int getPhysicalStrengthValue() {
        return physicalStrengthValue;
    }

    public int getCultivationValue() {
        return cultivationValue;
    }

    public LoopTaskDesignationBean getLoopTaskDesignation() {
        return loopTaskDesignation;
    }

    public static class LoopTaskDesignationBean {

        /**
         * A string rather than an int or boolean, so test it with equals, not ==.
         */
        private String isDesignation;
        private String imageUrl;
        private String designationName;

        public String getIsDesignation() {
            return isDesignation;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDesignationName() {
            return designationName;
        }
    }
}
