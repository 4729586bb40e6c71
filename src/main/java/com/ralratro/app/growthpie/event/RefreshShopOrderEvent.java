/*
 * Immutable holder for one int type, set at construction.
 */
package com.ralratro.app.growthpie.event;

public class RefreshShopOrderEvent {
    private int type;

    public RefreshShopOrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
