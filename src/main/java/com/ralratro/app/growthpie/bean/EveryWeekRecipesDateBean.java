/*
 * Mutable holder for one long time value, read and replaced through its getter and setter.
 */
package com.ralratro.app.growthpie.bean;

public class EveryWeekRecipesDateBean {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
