/*
 * Serializable record of one exercise entry. Every value is kept as a String, including the
 * calorie and unit quantity, so callers parse numbers themselves. The setters and getters only
 * assign and return, with no checks.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

public class OneDaySportsCalorieObject implements Serializable {
	/**
	 * Fixed serialization id. Changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = -874859313486555275L;
	private String EI_TITLE;
	private String FE_IDX;
	private String CAL;
	private String EXERCISE_EXPLAIN;
	private String UNIT_NO;
	private String TIME_OR_NUM;
	private String UNIT_QUAN;

	@Override
	public String toString() {
		String result = "{ EI_TITLE = " + EI_TITLE + "\n";
		result += " ,FE_IDX = " + FE_IDX + "\n";
		// CAL is printed exactly as stored. No numeric check happens anywhere in this class.
		result += " ,CAL = " + CAL + "\n";
		result += " ,EXERCISE_EXPLAIN = " + EXERCISE_EXPLAIN + "\n";
		result += " ,UNIT_NO = " + UNIT_NO + "\n";
		result += " ,TIME_OR_NUM = " + TIME_OR_NUM + "\n";
		result += " ,UNIT_QUAN = " + UNIT_QUAN + "\n";

		return result;
	}

	public String getEI_TITLE() {
		return EI_TITLE;
	}

	/**
	 * The parameter's lower-case first letter differs from the field name, so the bare assignment
	 * writes the field without needing this.
	 */
	public void setEI_TITLE(String eI_TITLE) {
		EI_TITLE = eI_TITLE;
	}

	public String getFE_IDX() {
		return FE_IDX;
	}

	public void setFE_IDX(String fE_IDX) {
		FE_IDX = fE_IDX;
	}

	public String getCAL() {
		return CAL;
	}

	public void setCAL(String cAL) {
		CAL = cAL;
	}

	public String getEXERCISE_EXPLAIN() {
		return EXERCISE_EXPLAIN;
	}

	public void setEXERCISE_EXPLAIN(String eXERCISE_EXPLAIN) {
		EXERCISE_EXPLAIN = eXERCISE_EXPLAIN;
	}

	public String getUNIT_NO() {
		return UNIT_NO;
	}

	public void setUNIT_NO(String uNIT_NO) {
		UNIT_NO = uNIT_NO;
	}

	public String getTIME_OR_NUM() {
		return TIME_OR_NUM;
	}

	public void setTIME_OR_NUM(String tIME_OR_NUM) {
		TIME_OR_NUM = tIME_OR_NUM;
	}

	public String getUNIT_QUAN() {
		return UNIT_QUAN;
	}

	public void setUNIT_QUAN(String uNIT_QUAN) {
		UNIT_QUAN = uNIT_QUAN;
	}

}
