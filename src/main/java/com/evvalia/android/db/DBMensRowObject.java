/*
 * Holds one row of date data as a Serializable bean: an int index and seven date Strings, the
 * fields of DBMensReadyRowObject plus a diet start and end. Each accessor only stores or returns
 * its field, with no parsing or validation, and toString concatenates the fields into one
 * comma-separated line for logging.
 */
package com.evvalia.android.db;

import java.io.Serializable;

public class DBMensRowObject implements Serializable {

	/**
	 * 자동 생성 Serial Version UID
	 */
	private static final long serialVersionUID = -60998212056040584L;
	/**
	 * Stays 0 until setIdx is called, as the class has no constructor taking values.
	 */
	private int idx;
	private String startDate;
	private String endDate;
	private String eggDate;
	private String babyStartDate;
	private String babyEndDate;
	/**
	 * The diet pair is independent of the other dates; nothing checks that dietStartDate comes
	 * before dietEndDate or that either is set.
	 */
	private String dietEndDate;
	private String dietStartDate;

	public String toString() {
		String str = "";
		str = this.idx + ", startDate = " + this.startDate + ", endDate = " + this.endDate + ", eggDate = "
				+ this.eggDate + ", babyStartDate = " + this.babyStartDate + ", babyEndDate = " + this.babyEndDate
				+ ", endDate = " + this.endDate + ", dietStartDate = " + this.dietStartDate + ", dietEndDate = "
				+ this.dietEndDate;
		return str;
	}

	public String getDietEndDate() {
		return dietEndDate;
	}

	public void setDietEndDate(String dietEndDate) {
		this.dietEndDate = dietEndDate;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEggDate() {
		return eggDate;
	}

	public void setEggDate(String eggDate) {
		this.eggDate = eggDate;
	}

	public String getBabyStartDate() {
		return babyStartDate;
	}

	public void setBabyStartDate(String babyStartDate) {
		this.babyStartDate = babyStartDate;
	}

	public String getBabyEndDate() {
		return babyEndDate;
	}

	public void setBabyEndDate(String babyEndDate) {
		this.babyEndDate = babyEndDate;
	}

	public String getDietStartDate() {
		return dietStartDate;
	}

	public void setDietStartDate(String dietStartDate) {
		this.dietStartDate = dietStartDate;
	}

}
