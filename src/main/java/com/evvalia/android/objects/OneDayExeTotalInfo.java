/*
 * Aggregate for one menu. It holds an id, a title, a grade, two counts and three lists: exercise
 * titles, OneDaySportsCalorieObject entries and OneDayExeInfo days. It also holds two popup
 * messages and a border title. The lists start empty and non-null, but the setters can replace
 * them with null, which toString tolerates.
 */
package com.evvalia.android.objects;

import java.util.ArrayList;

public class OneDayExeTotalInfo {
	private String menuId = "";
	private String title = "";
	private int exeGrade = 0;
	/**
	 * exeCount and exeRealCount both default to 0 and are set independently. Nothing here keeps
	 * them in step.
	 */
	private int exeCount = 0;
	private int exeRealCount = 0;
	/**
	 * The lists start as empty lists so callers can add to a getter's result at once. Each setter
	 * replaces the reference rather than copying, so the caller's list and this object share it.
	 */
	private ArrayList<String> exeTitleArrayList = new ArrayList<String>();
	private ArrayList<OneDaySportsCalorieObject> dayCalArrayList = new ArrayList<OneDaySportsCalorieObject>();
	private ArrayList<OneDayExeInfo> dayArrayList = new ArrayList<OneDayExeInfo>();
	private String messagePopup = "";
	private String messageHolidayPopup = "";
	private String borderTitle = "";

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("menuId = " + menuId + "\n");
		result.append("title = " + title + "\n");
		result.append("exeGrade = " + exeGrade + "\n");
		result.append("exeCount = " + exeCount + "\n");
		result.append("exeRealCount = " + exeRealCount + "\n");
		// A list that is null or empty prints nothing, not even its label. Otherwise each element
		// ends with "," and the list ends with one newline. Example: ["A","B"] gives
		// "exeTitleArrayList[0] = A,exeTitleArrayList[1] = B,\n".
		if (exeTitleArrayList != null && exeTitleArrayList.size() > 0) {
			for (int i = 0; i < exeTitleArrayList.size(); i++) {
				// Calls toString on each element, so every element must be non-null. The same
				// holds for the two lists below.
				result.append("exeTitleArrayList[" + i + "] = "
						+ exeTitleArrayList.get(i).toString() + ",");
			}
			result.append("\n");
		}

		if (dayCalArrayList != null && dayCalArrayList.size() > 0) {
			for (int i = 0; i < dayCalArrayList.size(); i++) {
				result.append("dayCalArrayList[" + i + "] = "
						+ dayCalArrayList.get(i).toString() + ",");
			}
			result.append("\n");
		}

		if (dayArrayList != null && dayArrayList.size() > 0) {
			for (int i = 0; i < dayArrayList.size(); i++) {
				result.append("dayArrayList[" + i + "] = "
						+ dayArrayList.get(i).toString() + ",");
			}
			result.append("\n");
		}
		result.append("messagePopup = " + messagePopup + "\n");
		result.append("messageHolidayPopup = " + messageHolidayPopup + "\n");
		result.append("borderTitle = " + borderTitle + "\n");
		return result.toString();
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getExeCount() {
		return exeCount;
	}

	public void setExeCount(int exeCount) {
		this.exeCount = exeCount;
	}

	public ArrayList<String> getExeTitleArrayList() {
		return exeTitleArrayList;
	}

	public void setExeTitleArrayList(ArrayList<String> exeTitleArrayList) {
		this.exeTitleArrayList = exeTitleArrayList;
	}

	public ArrayList<OneDayExeInfo> getDayArrayList() {
		return dayArrayList;
	}

	/**
	 * Stores the given list itself, so later changes made through either reference show in both.
	 */
	public void setDayArrayList(ArrayList<OneDayExeInfo> dayArrayList) {
		this.dayArrayList = dayArrayList;
	}

	public int getExeRealCount() {
		return exeRealCount;
	}

	public void setExeRealCount(int exeRealCount) {
		this.exeRealCount = exeRealCount;
	}

	public int getExeGrade() {
		return exeGrade;
	}

	public void setExeGrade(int exeGrade) {
		this.exeGrade = exeGrade;
	}

	public String getMessagePopup() {
		return messagePopup;
	}

	public void setMessagePopup(String messagePopup) {
		this.messagePopup = messagePopup;
	}

	public String getMessageHolidayPopup() {
		return messageHolidayPopup;
	}

	public void setMessageHolidayPopup(String messageHolidayPopup) {
		this.messageHolidayPopup = messageHolidayPopup;
	}

	public String getBorderTitle() {
		return borderTitle;
	}

	public void setBorderTitle(String borderTitle) {
		this.borderTitle = borderTitle;
	}

	public ArrayList<OneDaySportsCalorieObject> getDayCalArrayList() {
		return dayCalArrayList;
	}

	public void setDayCalArrayList(
			ArrayList<OneDaySportsCalorieObject> dayCalArrayList) {
		this.dayCalArrayList = dayCalArrayList;
	}
}
