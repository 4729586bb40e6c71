/*
 * Immutable pair of an int power count and a cash amount kept as a string rather than a number.
 */
package com.ralratro.app.growthpie.event;

//更新我的收益页面能量数
public class MyIncomeEvent {
    private int power;
    private String cash;

    public MyIncomeEvent(int power, String cash) {
        this.power = power;
        this.cash = cash;
    }

    public int getPower() {
        return power;
    }

    public String getCash() {
        return cash;
    }
}
