/*
 * Mutable row for monthly period statistics. Only month and startDate can be read back; idx,
 * endDate and count are written and then appear only in toString.
 */
package com.evvalia.android.db;

/**
 * 월별 생리 기간 통계 한 줄 (month 는 1-12, count 는 그 달의 기간 수).
 */
public class DBMensTermRowObject {

	private int idx;
	/**
	 * Stored as given; the 1-12 range in the class note is not checked here.
	 */
	private int month;
	private String startDate;
	private String endDate;
	private int count;

	@Override
	public String toString() {
		return "{ idx = " + idx + ", month = " + month + ", startDate = " + startDate + ", endDate = " + endDate
				+ ", count = " + count + "}";
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
