/*
 * Immutable event carrying a target index plus a title string, both set once in the constructor.
 */
package com.ralratro.app.growthpie.event;

//喂养记录切换到第 index 项
public class FeedRecordSwapEvent {

    private int index;
    private String title;

    public FeedRecordSwapEvent(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
