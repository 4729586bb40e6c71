/*
 * Immutable pair of an int type and a double cash amount, read back through getters.
 */
package com.ralratro.app.growthpie.event;

//提现成功
public class CashOutSuccessEvent {
    private int type = 0;
    private double cash;

    /**
     * Type stays 0 in this form.
     */
    public CashOutSuccessEvent(double cash) {
        this.cash = cash;
        this.type = 0;
    }


    public CashOutSuccessEvent(int type, double cash) {
        this.type = type;
        this.cash = cash;
    }

    public int getType() {
        return type;
    }

    public double getCash() {
        return cash;
    }
}
