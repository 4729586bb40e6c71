/*
 * Groups a yearCardId, a price kept as text and an int useCount, stored and returned unchanged
 * through getters and setters; an unset useCount reads 0.
 */
package com.ralratro.app.growthpie.bean;

public class MedicalDiscountInfo {

	private String yearCardId;
	private String price;
	private int useCount;

	public String getYearCardId() {
		return yearCardId;
	}

	public void setYearCardId(String yearCardId) {
		this.yearCardId = yearCardId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

}
