/*
 * Read-only holder of one int, canUseCount, which is 0 until assigned from outside.
 */
package com.ralratro.app.growthpie.bean;

public class FreeCardCouponInfo {

    private int canUseCount;

    public int getCanUseCount() {
        return canUseCount;
    }
}
