/*
 * Holds a single count of usable cards, readable but not settable.
 */
package com.ralratro.app.growthpie.bean;

public class CardInfo {

    private int canUseCount;

    public int getCanUseCount() {
        return canUseCount;
    }
}
