/*
 * Event carrying which home tab to show.
 */
package com.ralratro.app.growthpie.event;

//返回首页，index 为要切换到的页（0 首页，2 商城）
public class BackHomePageEvent {

    private int index;

    /**
     * Without an argument, index stays at 0.
     */
    public BackHomePageEvent() {
    }

    public BackHomePageEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
