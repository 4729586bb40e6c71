/*
 * Models the response to the prop-combining call: a code, a message and a DataBean with the
 * resulting skill's name and image, all read-only through getters and returned as received.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/playerKill/contactRecord 合成道具
 */
public class PropHeChengBean {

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

        private String skillName;
        private String skillImage;

        public String getSkillName() {
            return skillName;
        }

        public String getSkillImage() {
            return skillImage;
        }
    }
}
