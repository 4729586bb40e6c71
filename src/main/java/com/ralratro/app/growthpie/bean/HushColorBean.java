/*
 * Holds an id, a second int and a name passed to the constructor. The private fields have no
 * setters, so each instance keeps those values for life.
 */
package com.ralratro.app.growthpie.bean;

public class HushColorBean {

    private int id;
    private int hushColorResId;
    private String hushColorName;

    public HushColorBean(int id, int hushColorResId, String hushColorName) {
        this.id = id;
        this.hushColorResId = hushColorResId;
        this.hushColorName = hushColorName;
    }

    public int getId() {
        return id;
    }

    public int getHushColorResId() {
        return hushColorResId;
    }

    public String getHushColorName() {
        return hushColorName;
    }
}
