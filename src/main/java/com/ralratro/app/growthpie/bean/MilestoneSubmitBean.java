/*
 * Holds one answer ready to submit: question id, category name, chosen answer id, score and notes.
 * The single constructor assigns all five fields, replacing the -1 starting values, and setters
 * allow later edits.
 */
package com.ralratro.app.growthpie.bean;

public class MilestoneSubmitBean {
	private int questionsId = -1;//题目id
	private String categoryName;
	private int answerId= -1;//选项id
	/**
	 * score is a float here, unlike the String score in OptionData, so values moved between the
	 * two need converting.
	 */
	private float score = -1;//得分
	private String notes;//备注
	public MilestoneSubmitBean(int questionsId, String categoryName, int answerId, float score, String notes) {
		this.questionsId = questionsId;
		this.categoryName = categoryName;
		this.answerId = answerId;
		this.score = score;
		this.notes = notes;
	}

	public int getQuestionsId() {
		return questionsId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getAnswerId() {
		return answerId;
	}

	public float getScore() {
		return score;
	}

	public String getNotes() {
		return notes;
	}

	public void setQuestionsId(int questionsId) {
		this.questionsId = questionsId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
