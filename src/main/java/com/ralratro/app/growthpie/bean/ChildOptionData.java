/*
 * Pairs a child option id with free answer text; both can be set, so a caller can fill one in
 * while an answer is being built.
 */
package com.ralratro.app.growthpie.bean;

public class ChildOptionData {

    private int childOptionId;
    private String answerText;

    public int getChildOptionId() {
        return childOptionId;
    }

    public void setChildOptionId(int childOptionId) {
        this.childOptionId = childOptionId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
