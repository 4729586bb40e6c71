/*
 * Holds one task entry with a name, an image URL and a type code, each a String set and read
 * through plain getters and setters with no checks.
 */
package com.ralratro.app.growthpie.bean;

public class LoopTaskDesignation {
	
	/**任务名称*/
	private String designationName;
	
	/** 图片url*/
	private String imageUrl;
	
	/** 任务类型(2、养育模块 3 每日任务 4 支线分支任务)    */
	private String isDesignation;
	
	/**
	 * The type code is a String, so a test against the listed codes must compare text such as "3",
	 * not an int; it is null until set.
	 */
	public String getIsDesignation() {
		return isDesignation;
	}
	public void setIsDesignation(String isDesignation) {
		this.isDesignation = isDesignation;
	}
	public String getDesignationName() {
		return designationName;
	}
	public void setDesignationName(String designationName) {
		this.designationName = designationName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	
	

}
