/*
 * Holds one registered calorie entry as a mutable bean: identifiers, name, kind and date, food
 * quantity and unit Strings, sport intensity and type Strings, common count and calorie floats,
 * and five nutrient floats. Each accessor only stores or returns its field, so no calorie or
 * nutrient value is derived here, and unset floats stay 0.0. The class does not implement
 * Serializable, and toString dumps all seventeen fields, one per line, for logging.
 */
package com.evvalia.android.db;

public class DBNewMyCalorieRowObject {
	private int regIdx;
	private int regCmsIdx;
	private String regName;
	/**
	 * Plain int code with no range check; any value, including ones outside DBMyCalorieKind's FOOD
	 * = 0 and SPORT = 1, is stored as given.
	 */
	private int regKind;
	private String regDate;
	/**
	 * Food and sport fields sit side by side, and setting one group never resets the other, so
	 * both can hold values at once.
	 */
	private float regFoodQuantity;
	private String regFoodQuantityUnit;
	private String regFoodUnit;
	private String regSportIntensity;
	private String regSportType;
	/**
	 * Count and calorie are stored separately, and calorie is not recomputed when count changes;
	 * for example, setting count from 1 to 2 leaves a calorie of 100.0 at 100.0.
	 */
	private float regCommon_count;
	private float regCommon_calorie;
	/**
	 * Nutrient floats are kept independently, with no unit attached and no sum checked against the
	 * calorie value.
	 */
	private float regFoodCarbo;
	private float regFoodProt;
	private float regFoodFat;
	private float regFoodSugar;
	private float regFoodSolt;

	@Override
	public String toString() {
		String str = "";
		// Fields are emitted in declaration order except regDate, which is appended last before
		// the closing brace; a float of 0 prints as 0.0.
		str = "{regIdx = " + regIdx + "\n";
		str += ",regCmsIdx = " + regCmsIdx + "\n";
		str += ",regName = " + regName + "\n";
		str += ",regKind = " + regKind + "\n";
		str += ",regFoodQuantity = " + regFoodQuantity + "\n";
		str += ",regFoodQuantityUnit = " + regFoodQuantityUnit + "\n";
		str += ",regFoodUnit = " + regFoodUnit + "\n";
		str += ",regSportIntensity = " + regSportIntensity + "\n";
		str += ",regSportType = " + regSportType + "\n";
		str += ",regCommon_count = " + regCommon_count + "\n";
		str += ",regCommon_calorie = " + regCommon_calorie + "\n";
		str += ",regFoodCarbo = " + regFoodCarbo + "\n";
		str += ",regFoodProt = " + regFoodProt + "\n";
		str += ",regFoodFat = " + regFoodFat + "\n";
		str += ",regFoodSugar = " + regFoodSugar + "\n";
		str += ",regFoodSolt = " + regFoodSolt + "\n";
		str += ",regDate = " + regDate + "}\n";
		return str;
	}

	public int getRegIdx() {
		return regIdx;
	}

	public void setRegIdx(int regIdx) {
		this.regIdx = regIdx;
	}

	public int getRegCmsIdx() {
		return regCmsIdx;
	}

	public void setRegCmsIdx(int regCmsIdx) {
		this.regCmsIdx = regCmsIdx;
	}

	public String getRegName() {
		return regName;
	}

	public void setRegName(String regName) {
		this.regName = regName;
	}

	public int getRegKind() {
		return regKind;
	}

	public void setRegKind(int regKind) {
		this.regKind = regKind;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public float getRegFoodQuantity() {
		return regFoodQuantity;
	}

	public void setRegFoodQuantity(float regFoodQuantity) {
		this.regFoodQuantity = regFoodQuantity;
	}

	public String getRegFoodQuantityUnit() {
		return regFoodQuantityUnit;
	}

	public void setRegFoodQuantityUnit(String regFoodQuantityUnit) {
		this.regFoodQuantityUnit = regFoodQuantityUnit;
	}

	public String getRegFoodUnit() {
		return regFoodUnit;
	}

	public void setRegFoodUnit(String regFoodUnit) {
		this.regFoodUnit = regFoodUnit;
	}

	public String getRegSportIntensity() {
		return regSportIntensity;
	}

	public void setRegSportIntensity(String regSportIntensity) {
		this.regSportIntensity = regSportIntensity;
	}

	public String getRegSportType() {
		return regSportType;
	}

	public void setRegSportType(String regSportType) {
		this.regSportType = regSportType;
	}

	public float getRegCommon_count() {
		return regCommon_count;
	}

	public void setRegCommon_count(float regCommon_count) {
		this.regCommon_count = regCommon_count;
	}

	public float getRegCommon_calorie() {
		return regCommon_calorie;
	}

	public void setRegCommon_calorie(float regCommon_calorie) {
		this.regCommon_calorie = regCommon_calorie;
	}

	public float getRegFoodCarbo() {
		return regFoodCarbo;
	}

	public void setRegFoodCarbo(float regFoodCarbo) {
		this.regFoodCarbo = regFoodCarbo;
	}

	public float getRegFoodProt() {
		return regFoodProt;
	}

	public void setRegFoodProt(float regFoodProt) {
		this.regFoodProt = regFoodProt;
	}

	public float getRegFoodFat() {
		return regFoodFat;
	}

	public void setRegFoodFat(float regFoodFat) {
		this.regFoodFat = regFoodFat;
	}

	public float getRegFoodSugar() {
		return regFoodSugar;
	}

	public void setRegFoodSugar(float regFoodSugar) {
		this.regFoodSugar = regFoodSugar;
	}

	public float getRegFoodSolt() {
		return regFoodSolt;
	}

	public void setRegFoodSolt(float regFoodSolt) {
		this.regFoodSolt = regFoodSolt;
	}

}
