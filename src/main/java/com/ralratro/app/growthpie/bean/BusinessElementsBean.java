/*
 * Maps a cookbook detail response in which desc, img and title sit beside code and msg at the top
 * level rather than under a data field.
 */
package com.ralratro.app.growthpie.bean;

import java.util.ArrayList;

/**
 * 接口返回：api/cookbook/detail
 */
public class BusinessElementsBean {

    private int code;
    private String msg;
    /**
     * A list of strings, one per description piece; the setter stores the given list reference as
     * it is instead of copying it.
     */
    private ArrayList<String> desc;
    private String img;
    private String title;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getDesc() {
        return desc;
    }

    public void setDesc(ArrayList<String> desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
