/*
 * Holds one int type fixed at construction.
 */
package com.ralratro.app.growthpie.event;

//刷新测评订单
public class RefreshTestOrderEvent {
    private int type;

    public RefreshTestOrderEvent(int type) {
        this.type = type;
    }

    /**
     * Leaves type at its default 0.
     */
    public RefreshTestOrderEvent() {

    }

    public int getType() {
        return type;
    }
}
