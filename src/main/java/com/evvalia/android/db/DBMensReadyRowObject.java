/*
 * Carries one row of date data as a Serializable bean: an int index plus five date Strings, each
 * with a plain getter and setter. Nothing is parsed or checked, so unset dates stay null, and
 * toString joins all six fields into one comma-separated line.
 */
package com.evvalia.android.db;

import java.io.Serializable;

public class DBMensReadyRowObject implements Serializable {

	/**
	 * 자동 생성 Serial Version UID
	 */
	private static final long serialVersionUID = 8941449323223691982L;
	private int idx;
	/**
	 * Dates are opaque Strings, and no order between startDate and endDate is kept, so an end
	 * before a start is stored as given.
	 */
	private String startDate;
	private String endDate;
	private String eggDate;
	private String babyStartDate;
	private String babyEndDate;

	public String toString() {
		String str = "";
		str = this.idx + ", startDate = " + this.startDate + ", endDate = " + this.endDate + ", eggDate = "
				+ this.eggDate + ", babyStartDate = " + this.babyStartDate + ", babyEndDate = " + this.babyEndDate;
		return str;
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

}
