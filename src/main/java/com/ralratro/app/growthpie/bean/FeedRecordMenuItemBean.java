/*
 * Immutable item for the feeding-record menu. It is built only through its four-argument
 * constructor from an int resource id, a title, a time and a status string.
 */
package com.ralratro.app.growthpie.bean;

public class FeedRecordMenuItemBean {

    /**
     * Every field is set once in the constructor and has no setter, so changing an item means
     * creating a new instance.
     */
    private int resourceId;
    private String title;
    private String time;
    private String status;

    public FeedRecordMenuItemBean(int resourceId, String title, String time, String status) {
        this.resourceId = resourceId;
        this.title = title;
        this.time = time;
        this.status = status;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
