/*
 * Holds six nutrient-named values as raw strings with plain getters and setters and a toString for
 * logging; unlike FoodCalorieObject, getSUGAR and getSOLT here return null when unset instead of
 * "0".
 */
package com.evvalia.android.objects;

public class FoodCalorieStatiscticsObject {

	private String CARBOHYDRATE;
	private String PROTEIN;
	private String FAT;
	private String SUGAR;
	private String SOLT;
	private String FOOD_QUANTITY;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ CARBOHYDRATE = " + CARBOHYDRATE + "\n");
		sb.append(" ,PROTEIN = " + PROTEIN + "\n");
		sb.append(" ,FAT = " + FAT + "\n");
		sb.append(" ,FOOD_QUANTITY = " + FOOD_QUANTITY + "\n");
		sb.append(" ,SUGAR = " + SUGAR + "\n");
		sb.append(" ,SOLT = " + SOLT + "}");
		return sb.toString();
	}
	
	public String getCARBOHYDRATE() {
		return CARBOHYDRATE;
	}
	public void setCARBOHYDRATE(String cARBOHYDRATE) {
		CARBOHYDRATE = cARBOHYDRATE;
	}
	public String getPROTEIN() {
		return PROTEIN;
	}
	public void setPROTEIN(String pROTEIN) {
		PROTEIN = pROTEIN;
	}
	public String getFAT() {
		return FAT;
	}
	public void setFAT(String fAT) {
		FAT = fAT;
	}
	/**
	 * The ETC accessors read and write the FOOD_QUANTITY field; there is no separate ETC field,
	 * and toString labels the same value FOOD_QUANTITY.
	 */
	public String getETC() {
		return FOOD_QUANTITY;
	}
	public void setETC(String eTC) {
		FOOD_QUANTITY = eTC;
	}

	public String getSUGAR() {
		return SUGAR;
	}

	public void setSUGAR(String SUGAR) {
		this.SUGAR = SUGAR;
	}

	public String getSOLT() {
		return SOLT;
	}

	public void setSOLT(String SOLT) {
		this.SOLT = SOLT;
	}
	
}
