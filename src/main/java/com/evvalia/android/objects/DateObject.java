/*
 * Mutable date holder whose format methods turn the 0-based month into calendar text; weekOfYear
 * is only stored.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

/**
 * One calendar date. month is 0-based as in Calendar.MONTH; the formats below print it + 1.
 */
public class DateObject implements Serializable {

	private static final long serialVersionUID = 3716093262580437391L;
	private int year;
	private int month;
	private int day;
	private int weekOfYear;

	@Override
	public String toString() {
		return "{ year = " + year + ", month = " + month + ", day = " + day + ", weekOfYear = " + weekOfYear + "}";
	}

	/** yyyyMMdd */
	public String getDateFormat() {
		// %02d pads to two digits: month 8 and day 3 print as 09 and 03.
		return String.format("%d%02d%02d", year, month + 1, day);
	}

	/** yyyy-MM-dd */
	public String getDateHynhenFormat() {
		return String.format("%d-%02d-%02d", year, month + 1, day);
	}

	/** yyyyMM, the name of the month table */
	public String getYearMonth() {
		// The year is printed unpadded, so a year below 1000 gives fewer digits.
		return String.format("%d%02d", year, month + 1);
	}

	/** "M월 d일" */
	public String getMonthDayKorean() {
		// No padding here: month 8 and day 3 print as 9월 3일.
		return (month + 1) + "월 " + day + "일";
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeekOfYear() {
		return weekOfYear;
	}

	public void setWeekOfYear(int weekOfYear) {
		this.weekOfYear = weekOfYear;
	}
}
