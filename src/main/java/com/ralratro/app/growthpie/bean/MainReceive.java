/*
 * Carries a single long strengthValue, which reads 0 until setStrengthValue is called.
 */
package com.ralratro.app.growthpie.bean;

public class MainReceive {
	private long strengthValue;

	public long getStrengthValue() {
		return strengthValue;
	}

	public void setStrengthValue(long strengthValue) {
		this.strengthValue = strengthValue;
	}
}
