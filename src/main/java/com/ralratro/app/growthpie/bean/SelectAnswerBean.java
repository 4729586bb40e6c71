/*
 * Holds one selected answer: a question id, an option id and a list of ChildOptionData
 * sub-options. childOption has a setter but no getter, so it cannot be read back through this
 * class.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

public class SelectAnswerBean {

    private int optionId;
    private List<ChildOptionData> childOption;
    private int questionId;

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setChildOption(List<ChildOptionData> childOption) {
        this.childOption = childOption;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
