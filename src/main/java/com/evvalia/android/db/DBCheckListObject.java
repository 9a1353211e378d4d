/*
 * Plain mutable holder for one mission definition. Compared with the per-day object, it adds
 * startDate, version and userSet and has no check state. Getters and setters pass values straight
 * through, and toString prints them all. Serializable lets it travel in an Intent or Bundle.
 */
package com.evvalia.android.db;

import java.io.Serializable;

/**
 * 미션(체크리스트) 정의 한 줄 (DBCheckListManager 의 CL_* 컬럼). 요일 값은 BUTTON_ON/OFF.
 */
public class DBCheckListObject implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after recompiling the unchanged
	 * class.
	 */
	private static final long serialVersionUID = -4420957316358823771L;
	/**
	 * idx and serverIdx start at 0 on a new object until a caller sets them.
	 */
	private int idx;
	private int serverIdx;
	/**
	 * type is stored as given; nothing here limits its range.
	 */
	private int type;
	private String title;
	private String contents;
	/**
	 * Alarm hour and minute take any int; no range is enforced here.
	 */
	private int alarmHour;
	private int alarmMin;
	private boolean alarmOnOff;
	/**
	 * Any int is accepted; keeping to the BUTTON_ON/OFF values in the class note is up to callers.
	 */
	private int mon;
	private int tue;
	private int wed;
	private int thu;
	private int fri;
	private int sat;
	private int sun;
	private boolean repeatOnOff;
	/**
	 * Start, end and registration dates are plain strings with no format check.
	 */
	private String startDate;
	private String endDate;
	private String regDate;
	/**
	 * version starts at 0 and userSet at false on a new object.
	 */
	private int version;
	private boolean userSet;

	@Override
	public String toString() {
		// Prints every field, including title and contents.
		return "{ idx = " + idx + ", serverIdx = " + serverIdx + ", type = " + type + ", title = " + title
				+ ", contents = " + contents + ", alarmHour = " + alarmHour + ", alarmMin = " + alarmMin + ", alarmOnOff = " + alarmOnOff
				+ ", mon = " + mon + ", tue = " + tue + ", wed = " + wed + ", thu = " + thu
				+ ", fri = " + fri + ", sat = " + sat + ", sun = " + sun + ", repeatOnOff = " + repeatOnOff
				+ ", startDate = " + startDate + ", endDate = " + endDate + ", regDate = " + regDate + ", version = " + version
				+ ", userSet = " + userSet + "}";
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getServerIdx() {
		return serverIdx;
	}

	public void setServerIdx(int serverIdx) {
		this.serverIdx = serverIdx;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isUserSet() {
		return userSet;
	}

	public void setUserSet(boolean userSet) {
		this.userSet = userSet;
	}
}
