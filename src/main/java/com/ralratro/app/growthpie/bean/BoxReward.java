/*
 * Describes one box: whether it is open, its type, a help count, a physical strength cost and an
 * id, all read-only.
 */
package com.ralratro.app.growthpie.bean;

public class BoxReward {

    private int isOpen;
    private String boxType;
    private int helpCount;
    private int depletePhysicalStrength;
    /**
     * Held as a string while the counts are ints, so compare it with equals.
     */
    private String boxId;

    public int getIsOpen() {
        return isOpen;
    }

    public String getBoxType() {
        return boxType;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public int getDepletePhysicalStrength() {
        return depletePhysicalStrength;
    }

    public String getBoxId() {
        return boxId;
    }

    /**
     * An image and title pair, also used as the element type of BoxListBean.
     */
    public static class BoxBean {

        private String image;
        private String title;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
