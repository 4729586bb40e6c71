/*
 * Immutable event. num is a long so large changes fit, and its value is passed on exactly as
 * given.
 */
package com.ralratro.app.growthpie.event;

//能量、粮食或体力变化，type 1 能量，2 粮食，3 体力；num 为变化量
public class CapacityImproveEvent {

    private int type;
    private long num;

    public CapacityImproveEvent(int type, long num) {
        this.type = type;
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public long getNum() {
        return num;
    }
}
