/*
 * Immutable holder of one int flag; the constructor always overwrites the field initializer of 1.
 */
package com.ralratro.app.growthpie.event;

//提现开关状态
public class CashOutUsedEvent {
    private int isOpenWithdrawal = 1;

    public CashOutUsedEvent(int isOpenWithdrawal) {
        this.isOpenWithdrawal = isOpenWithdrawal;
    }

    public int getIsOpenWithdrawal() {
        return isOpenWithdrawal;
    }
}
