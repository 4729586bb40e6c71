/*
 * Pairs a food name with a used-amount string; being Serializable is what lets BreakfastBean write
 * lists of it into a Parcel.
 */
package com.ralratro.app.growthpie.bean;

import java.io.Serializable;

public class FoodPortion implements Serializable {
    private String partFoodName;
    private String used;

    public String getPartFoodName() {
        return partFoodName;
    }

    public void setPartFoodName(String partFoodName) {
        this.partFoodName = partFoodName;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }
}
