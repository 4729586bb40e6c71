/*
 * Immutable holder for one int contractId, set once at construction.
 */
package com.ralratro.app.growthpie.event;

public class MyClassPaidEvent {
    private int contractId;

    public MyClassPaidEvent(int contractId) {
        this.contractId = contractId;
    }

    public int getContractId() {
        return contractId;
    }
}
