/*
 * Immutable holder for a single double cash amount, fixed at construction.
 */
package com.ralratro.app.growthpie.event;

//更新可用提现余额
public class CashChangeEvent {
    private double cash;

    public CashChangeEvent(double cash) {
        this.cash = cash;
    }

    public double getCash() {
        return cash;
    }
}
