/*
 * Immutable holder for one long energy value, set at construction.
 */
package com.ralratro.app.growthpie.event;

public class UpdateEnergyEvent {
    private long energy;

    public UpdateEnergyEvent(long energy) {
        this.energy = energy;
    }

    public long getEnergy() {
        return energy;
    }
}
