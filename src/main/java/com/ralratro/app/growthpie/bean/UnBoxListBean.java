/*
 * Maps a response envelope whose payload groups boxes into three lists: clearance, random and
 * routine. UnBoxListBean carries the status code, the message and a BoxList; BoxList holds the
 * three lists of Box, and each Box carries an id, a type, an image URL and two integer counters.
 * The classes only store what their setters are given and do no checks, so lists and strings stay
 * null until set and the ints start at 0.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

public class UnBoxListBean {

    private int code;
    private String msg;
    private BoxList data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BoxList getData() {
        return data;
    }

    public void setData(BoxList data) {
        this.data = data;
    }

    /**
     * This is an inner class, not a static one, so building a BoxList with new needs an enclosing
     * UnBoxListBean instance, as in outer.new BoxList().
     */
    public class BoxList {

        private List<Box> clearanceList;
        private List<Box> randomList;
        private List<Box> routineList;

        public List<Box> getRoutineList() {
            return routineList;
        }

        public void setRoutineList(List<Box> routineList) {
            this.routineList = routineList;
        }

        public List<Box> getRandomList() {
            return randomList;
        }

        public void setRandomList(List<Box> randomList) {
            this.randomList = randomList;
        }

        public List<Box> getClearanceList() {
            return clearanceList;
        }

        public void setClearanceList(List<Box> clearanceList) {
            this.clearanceList = clearanceList;
        }
    }

    /**
     * Box is also a non-static inner class, so the same enclosing-instance rule as for BoxList
     * applies when building one by hand.
     */
    public class Box {

        private String boxId;
        private String boxType;
        private String imageUrl;
        private int depletePhysicalStrength;
        private int helpCount;

        public int getDepletePhysicalStrength() {
            return depletePhysicalStrength;
        }

        public void setDepletePhysicalStrength(int depletePhysicalStrength) {
            this.depletePhysicalStrength = depletePhysicalStrength;
        }

        public int getHelpCount() {
            return helpCount;
        }

        public void setHelpCount(int helpCount) {
            this.helpCount = helpCount;
        }

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public String getBoxType() {
            return boxType;
        }

        public void setBoxType(String boxType) {
            this.boxType = boxType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
