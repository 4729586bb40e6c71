/*
 * Pairs two integer ids, one for a left icon and one for a title string, set by the constructor
 * and changeable through setters.
 */
package com.ralratro.app.growthpie.bean;

public class MenuItemBean {

	// 图标id
	private int leftIconResId;
	// 标题的字符串id
	private int titleStrId;

	public MenuItemBean(int leftIconResId, int titleStrId) {
		this.leftIconResId = leftIconResId;
		this.titleStrId = titleStrId;
	}

	public int getLeftIconResId() {
		return leftIconResId;
	}

	public void setLeftIconResId(int leftIconResId) {
		this.leftIconResId = leftIconResId;
	}

	public int getTitleStrId() {
		return titleStrId;
	}

	public void setTitleStrId(int titleStrId) {
		this.titleStrId = titleStrId;
	}

}
