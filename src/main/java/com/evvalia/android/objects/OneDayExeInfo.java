/*
 * Record for one day: a checked flag, a holiday flag, a day label and six exercise text slots. The
 * slots are written by a zero-based index through setExe and read through six separate getters.
 */
package com.evvalia.android.objects;

public class OneDayExeInfo {
	private boolean isChecked = false;
	private boolean isHoliDay = false;
	private String dayInfo = "";
	/**
	 * Each slot starts as "", so a getter returns "" rather than null for a slot setExe never
	 * wrote.
	 */
	private String exe1 = "";
	private String exe2 = "";
	private String exe3 = "";
	private String exe4 = "";
	private String exe5 = "";
	private String exe6 = "";

	@Override
	public String toString() {
		String result = "isChecked = " + isChecked + "\n";
		result += "isHoliDay = " + isHoliDay + "\n";
		result += "dayInfo = " + dayInfo + "\n";
		result += "exe1 = " + exe1 + "\n";
		result += "exe2 = " + exe2 + "\n";
		result += "exe3 = " + exe3 + "\n";
		result += "exe4 = " + exe4 + "\n";
		result += "exe5 = " + exe5 + "\n";
		result += "exe6 = " + exe6 + "\n";
		return result;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isHoliDay() {
		return isHoliDay;
	}

	public void setHoliDay(boolean isHoliDay) {
		this.isHoliDay = isHoliDay;
	}

	public String getDayInfo() {
		return dayInfo;
	}

	public void setDayInfo(String dayInfo) {
		this.dayInfo = dayInfo;
	}

	public String getExe1() {
		return exe1;
	}

	public String getExe2() {
		return exe2;
	}

	public String getExe3() {
		return exe3;
	}

	public String getExe4() {
		return exe4;
	}

	public String getExe5() {
		return exe5;
	}

	public String getExe6() {
		return exe6;
	}

	/**
	 * idx is zero-based: 0 writes exe1, up to 5, which writes exe6. Any other index, negative or 6
	 * and above, matches no case and changes nothing. Example: setExe(2, "run") makes getExe3()
	 * return "run".
	 */
	public void setExe(int idx, String val) {
		switch (idx) {
		case 0:
			exe1 = val;
			break;
		case 1:
			exe2 = val;
			break;
		case 2:
			exe3 = val;
			break;
		case 3:
			exe4 = val;
			break;
		case 4:
			exe5 = val;
			break;
		case 5:
			exe6 = val;
			break;
		}
	}
}
