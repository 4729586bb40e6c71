/*
 * One survey question: an int id, its display name and a list of OptionData choices, exposed
 * through getters only.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

public class HealthyQuestion {

    private List<OptionData> optionList;
    private String questionName;
    private int id;

    public List<OptionData> getOptionList() {
        return optionList;
    }

    public String getQuestionName() {
        return questionName;
    }

    public int getId() {
        return id;
    }
}
