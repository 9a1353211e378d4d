/*
 * Holds one calorie entry as a mutable bean with plain getters and setters and no validation.
 * Unlike the Serializable row classes in this package, it does not implement Serializable, so it
 * cannot go through Java serialization. toString writes one field per line, each after a leading
 * comma, and ends with a closing brace and a newline.
 */
package com.evvalia.android.db;

public class DBMyCalorieRowObject {
	private int id;
	private String name;
	private float gram_min;
	private float calorie;
	private String reg_date;
	/**
	 * Plain int with no check; nothing in this class limits it to the FOOD and SPORT codes of
	 * DBMyCalorieKind.
	 */
	private int kind;
	private int cms_db_id;
	private int unit_idx;
	private String unitSelfText;

	@Override
	public String toString() {
		String str = "";
		// Floats print via Float.toString, so a gram_min of 150 shows as 150.0, and an unset
		// reg_date prints as null.
		str = "{id = " + id + "\n";
		str += ",name = " + name + "\n";
		str += ",gram_min = " + gram_min + "\n";
		str += ",calorie = " + calorie + "\n";
		str += ",kind = " + kind + "\n";
		str += ",cmd_db_id = " + cms_db_id + "\n";
		str += ",unit_idx = " + unit_idx + "\n";
		str += ",sportsUnit/unitSelfText = " + unitSelfText + "\n";
		str += ",reg_date = " + reg_date + "}\n";
		return str;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getGram_min() {
		return gram_min;
	}

	public void setGram_min(float gram_min) {
		this.gram_min = gram_min;
	}

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getCms_db_id() {
		return cms_db_id;
	}

	public void setCms_db_id(int cms_db_id) {
		this.cms_db_id = cms_db_id;
	}

	public int getUnit_idx() {
		return unit_idx;
	}

	public void setUnit_idx(int unit_idx) {
		this.unit_idx = unit_idx;
	}

	public String getUnitSelfText() {
		return unitSelfText;
	}

	public void setUnitSelfText(String unitSelfText) {
		this.unitSelfText = unitSelfText;
	}

}
