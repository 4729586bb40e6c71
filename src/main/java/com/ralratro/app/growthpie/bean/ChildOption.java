/*
 * Holds one child option as a read-only id and answer name.
 */
package com.ralratro.app.growthpie.bean;

public class ChildOption {

    private int childOptionId;
    private String childAnswerName;

    public int getChildOptionId() {
        return childOptionId;
    }

    public String getChildAnswerName() {
        return childAnswerName;
    }
}
