/*
 * Holds one row of unit data as filled by FoodCalorieStatisticsUnitDataQueryResponse.fromJson,
 * with every value kept as the string read from JSON. No getter supplies a default, so unset
 * fields come back as null, unlike the "0" that FoodCalorieObject gives for sugar and SOLT.
 * toString prints all twelve fields on separate lines for logging.
 */
package com.evvalia.android.objects;

public class FoodCalorieStatisticsUnitObject {

	/**
	 * Kept as a string because fromJson copies it with getString, which coerces a numeric JSON
	 * value to text.
	 */
	private String FC_IDX; // 인덱스

	private String TITLE; // 음식 명

	private String FOOD_QUANTITY; // 음식 수량

	private String FOOD_CAL; // 칼로리

	private String CARBOHYDRATE; // 탄수화물
	
	private String PROTEIN; // 단백질
	
	private String FAT; // 지방
	
	private String SUGAR; // 당
	
	/**
	 * Filled from the JSON key SODIUM rather than a key of the same name.
	 */
	private String SOLT; // 염분
	
	/**
	 * UNIT_NUM, UNIT_HAN and UNIT_BASIC are stored separately; nothing here joins the number and
	 * unit into one display string.
	 */
	private String UNIT_NUM; // 단위의 숫자
	
	private String UNIT_HAN; // 단위의 한글값(g, ml, 개)
	
	private String UNIT_BASIC; // 1회 제공량
	
	/**
	 * Prints the raw fields, so a field never set shows as null rather than an empty string.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ FC_IDX = " + FC_IDX + "\n");
		sb.append(" ,TITLE = " + TITLE + "\n");
		sb.append(" ,FOOD_QUANTITY = " + FOOD_QUANTITY + "\n");
		sb.append(" ,FOOD_CAL = " + FOOD_CAL + "\n");
		sb.append(" ,CARBOHYDRATE = " + CARBOHYDRATE + "\n");
		sb.append(" ,PROTEIN = " + PROTEIN + "\n");
		sb.append(" ,FAT = " + FAT + "\n");
		sb.append(" ,SUGAR = " + SUGAR + "\n");
		sb.append(" ,SOLT = " + SOLT + "\n");
		sb.append(" ,UNIT_NUM = " + UNIT_NUM + "\n");
		sb.append(" ,UNIT_HAN = " + UNIT_HAN + "\n");
		sb.append(" ,UNIT_BASIC = " + UNIT_BASIC + "}");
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

	public String getFC_IDX() {
		return FC_IDX;
	}

	public void setFC_IDX(String FC_IDX) {
		this.FC_IDX = FC_IDX;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getFOOD_CAL() {
		return FOOD_CAL;
	}

	public void setFOOD_CAL(String FOOD_CAL) {
		this.FOOD_CAL = FOOD_CAL;
	}

	public String getUNIT_NUM() {
		return UNIT_NUM;
	}

	public void setUNIT_NUM(String UNIT_NUM) {
		this.UNIT_NUM = UNIT_NUM;
	}

	public String getUNIT_HAN() {
		return UNIT_HAN;
	}

	public void setUNIT_HAN(String UNIT_HAN) {
		this.UNIT_HAN = UNIT_HAN;
	}

	public String getUNIT_BASIC() {
		return UNIT_BASIC;
	}

	public void setUNIT_BASIC(String UNIT_BASIC) {
		this.UNIT_BASIC = UNIT_BASIC;
	}

	public String getFOOD_QUANTITY() {
		return FOOD_QUANTITY;
	}

	public void setFOOD_QUANTITY(String FOOD_QUANTITY) {
		this.FOOD_QUANTITY = FOOD_QUANTITY;
	}
	
}
