/*
 * Plain mutable holder for one mission on one day. It pairs the definition fields with checkDate,
 * checkData and active. There is no logic beyond getters, setters and a toString that prints every
 * field. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.evvalia.android.db;

import java.io.Serializable;

/**
 * 하루치 미션: 정의(listIdx, listType 0 기본/1 사용자)와 그날의 체크 상태. idx 가 0 보다 작으면 아직 저장되지 않은 것.
 */
public class DBCheckListDataObject implements Serializable {

	/**
	 * A fixed serialVersionUID means serialized copies are not rejected just because the class was
	 * recompiled.
	 */
	private static final long serialVersionUID = 6731958054246117024L;
	/**
	 * A new object starts with idx 0, which the below-zero unsaved rule in the class note does not
	 * cover; callers that need the unsaved marker must set a negative value themselves.
	 */
	private int idx;
	private int listIdx;
	private int listType;
	private int serverIdx;
	/**
	 * Dates are plain strings; nothing here parses or checks their format.
	 */
	private String checkDate;
	private String title;
	private String contents;
	/**
	 * Alarm hour and minute are stored as given, with no range check.
	 */
	private int alarmHour;
	private int alarmMin;
	private boolean alarmOnOff;
	/**
	 * Each weekday is an int rather than a flag; any value is stored unchecked.
	 */
	private int mon;
	private int tue;
	private int wed;
	private int thu;
	private int fri;
	private int sat;
	private int sun;
	private boolean repeatOnOff;
	private String endDate;
	private String regDate;
	/**
	 * checkData and active are separate flags, and both start false.
	 */
	private boolean checkData;
	private boolean active;

	@Override
	public String toString() {
		// Prints every field, title and contents included, so a logged object carries the full
		// text.
		return "{ idx = " + idx + ", listIdx = " + listIdx + ", listType = " + listType + ", serverIdx = " + serverIdx
				+ ", checkDate = " + checkDate + ", title = " + title + ", contents = " + contents + ", alarmHour = " + alarmHour
				+ ", alarmMin = " + alarmMin + ", alarmOnOff = " + alarmOnOff + ", mon = " + mon + ", tue = " + tue
				+ ", wed = " + wed + ", thu = " + thu + ", fri = " + fri + ", sat = " + sat
				+ ", sun = " + sun + ", repeatOnOff = " + repeatOnOff + ", endDate = " + endDate + ", regDate = " + regDate
				+ ", checkData = " + checkData + ", active = " + active + "}";
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getListIdx() {
		return listIdx;
	}

	public void setListIdx(int listIdx) {
		this.listIdx = listIdx;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public int getServerIdx() {
		return serverIdx;
	}

	public void setServerIdx(int serverIdx) {
		this.serverIdx = serverIdx;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public int getAlarmHour() {
		return alarmHour;
	}

	public void setAlarmHour(int alarmHour) {
		this.alarmHour = alarmHour;
	}

	public int getAlarmMin() {
		return alarmMin;
	}

	public void setAlarmMin(int alarmMin) {
		this.alarmMin = alarmMin;
	}

	public boolean isAlarmOnOff() {
		return alarmOnOff;
	}

	public void setAlarmOnOff(boolean alarmOnOff) {
		this.alarmOnOff = alarmOnOff;
	}

	public int getMon() {
		return mon;
	}

	public void setMon(int mon) {
		this.mon = mon;
	}

	public int getTue() {
		return tue;
	}

	public void setTue(int tue) {
		this.tue = tue;
	}

	public int getWed() {
		return wed;
	}

	public void setWed(int wed) {
		this.wed = wed;
	}

	public int getThu() {
		return thu;
	}

	public void setThu(int thu) {
		this.thu = thu;
	}

	public int getFri() {
		return fri;
	}

	public void setFri(int fri) {
		this.fri = fri;
	}

	public int getSat() {
		return sat;
	}

	public void setSat(int sat) {
		this.sat = sat;
	}

	public int getSun() {
		return sun;
	}

	public void setSun(int sun) {
		this.sun = sun;
	}

	public boolean isRepeatOnOff() {
		return repeatOnOff;
	}

	public void setRepeatOnOff(boolean repeatOnOff) {
		this.repeatOnOff = repeatOnOff;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public boolean isCheckData() {
		return checkData;
	}

	public void setCheckData(boolean checkData) {
		this.checkData = checkData;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
