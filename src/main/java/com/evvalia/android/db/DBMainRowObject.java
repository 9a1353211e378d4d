/*
 * Holds one row of main-screen data for a single date as a mutable bean: an index, a nested
 * DBDiaryRowObject, five boolean day flags and several String status and date values. Each field
 * is set and read only through its paired accessors, with no checks or derived values, so a field
 * not yet set keeps its Java default (0, false or null). The class implements Serializable, so an
 * instance can be written whole, rowData included, and toString gives a one-line dump of every
 * field for logging.
 */
package com.evvalia.android.db;

import java.io.Serializable;

public class DBMainRowObject implements Serializable {

	/**
	 * 자동 생성 Serial Version UID
	 */
	private static final long serialVersionUID = 502266019460280779L;
	/**
	 * Plain int with no range check; it stays 0 until setIdx is called, as the class has no
	 * constructor taking values.
	 */
	private int idx;
	/**
	 * Serialized together with this object, so when non-null its class must also be Serializable
	 * or writing throws NotSerializableException.
	 */
	private DBDiaryRowObject rowData;
	private String dateString;
	/**
	 * The five day flags are independent booleans: no setter clears or checks another, so any
	 * combination, for example startDay and endDay both true, is stored as given.
	 */
	private boolean startDay;
	private boolean endDay;
	private boolean ingDay;
	private boolean drugDay;
	private boolean loveDay;
	/**
	 * Status and date values are kept as raw Strings; nothing here parses or validates their
	 * format, and unset ones stay null.
	 */
	private String mainStatus;
	private String lastMense;
	private String lastMenseDate;
	private String readyEgg;
	private String readyEggDate;
	private String readyMense;
	private String readyMenseDate;

	/**
	 * All fields, rowData included, are only concatenated, so a null among them prints as "null".
	 */
	public String toString() {
		String str = "";
		str = this.idx + ", rowData = " + rowData + ", dateString = " + dateString + ", startDay = "
				+ startDay + ", endDay = " + endDay + ", ingDay = " + ingDay + ", drugDay = " + drugDay
				+ ", loveDay = " + loveDay + ", mainStatus = " + mainStatus + ", lastMense = " + lastMense
				+ ", lastMenseDate = " + lastMenseDate + ", readyEgg = " + readyEgg + ", readyEggDate = " + readyEggDate
				+ ", readyMense = " + readyMense + ", readyMenseDate = " + readyMenseDate;
		return str;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public DBDiaryRowObject getRowData() {
		return rowData;
	}

	public void setRowData(DBDiaryRowObject rowData) {
		this.rowData = rowData;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public boolean isStartDay() {
		return startDay;
	}

	public void setStartDay(boolean startDay) {
		this.startDay = startDay;
	}

	public boolean isEndDay() {
		return endDay;
	}

	public void setEndDay(boolean endDay) {
		this.endDay = endDay;
	}

	public boolean isIngDay() {
		return ingDay;
	}

	public void setIngDay(boolean ingDay) {
		this.ingDay = ingDay;
	}

	public boolean isDrugDay() {
		return drugDay;
	}

	public void setDrugDay(boolean drugDay) {
		this.drugDay = drugDay;
	}

	public boolean isLoveDay() {
		return loveDay;
	}

	public void setLoveDay(boolean loveDay) {
		this.loveDay = loveDay;
	}

	public String getMainStatus() {
		return mainStatus;
	}

	public void setMainStatus(String mainStatus) {
		this.mainStatus = mainStatus;
	}

	public String getLastMense() {
		return lastMense;
	}

	public void setLastMense(String lastMense) {
		this.lastMense = lastMense;
	}

	public String getLastMenseDate() {
		return lastMenseDate;
	}

	public void setLastMenseDate(String lastMenseDate) {
		this.lastMenseDate = lastMenseDate;
	}

	public String getReadyEgg() {
		return readyEgg;
	}

	public void setReadyEgg(String readyEgg) {
		this.readyEgg = readyEgg;
	}

	public String getReadyMense() {
		return readyMense;
	}

	public void setReadyMense(String readyMense) {
		this.readyMense = readyMense;
	}

	public String getReadyEggDate() {
		return readyEggDate;
	}

	public void setReadyEggDate(String readyEggDate) {
		this.readyEggDate = readyEggDate;
	}

	public String getReadyMenseDate() {
		return readyMenseDate;
	}

	public void setReadyMenseDate(String readyMenseDate) {
		this.readyMenseDate = readyMenseDate;
	}

}
