/*
 * Row of nutrient values where every field has a setter but none has a getter, so toString is the
 * only way the values come back out.
 */
package com.evvalia.android.db;

/**
 * 자가입력 칼로리의 영양소 한 줄 (self_calrorie_nutrients / _dump).
 */
public class DBSelfNutrientsRowObject {

	private int id;
	/**
	 * carbo, prot and fat are floats, so fractional amounts are kept; no unit is fixed here.
	 */
	private float carbo;
	private float prot;
	private float fat;
	private String pre1;
	private String pre2;

	@Override
	public String toString() {
		return "{ id = " + id + ", carbo = " + carbo + ", prot = " + prot + ", fat = " + fat + ", pre1 = " + pre1
				+ ", pre2 = " + pre2 + "}";
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCarbo(float carbo) {
		this.carbo = carbo;
	}

	public void setProt(float prot) {
		this.prot = prot;
	}

	public void setFat(float fat) {
		this.fat = fat;
	}

	public void setPre1(String pre1) {
		this.pre1 = pre1;
	}

	public void setPre2(String pre2) {
		this.pre2 = pre2;
	}
}
