/*
 * Describes one selectable answer option: a chosen flag, an option id, the answer text, a score
 * held as text and a list of ChildOption sub-options.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

public class OptionData {

	/** 选中 */
	private boolean isChoosed;

	/** 选项id */
	private int optionId;
	
	/** 选项 */
	private String answerName;
	
	/** 分值 */
	private String score;
	
	/** 子选项 */
	private List<ChildOption> childOption;

	/**
	 * isChoosed is false until setChoosed(true) is called.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getAnswerName() {
		return answerName;
	}

	public void setAnswerName(String answerName) {
		this.answerName = answerName;
	}

	/**
	 * score is a String, so it must be parsed before scores are added.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Returns the stored list reference, null if never set, so changes to the returned list change
	 * this option's children.
	 */
	public List<ChildOption> getChildOption() {
		return childOption;
	}

	public void setChildOption(List<ChildOption> childOption) {
		this.childOption = childOption;
	}
}
