/*
 * Groups the diary rows for one date, starting with an empty date string and an empty list.
 */
package com.evvalia.android.objects;

import com.evvalia.android.db.DBDiaryRowObject;

import java.util.ArrayList;

public class MemoSearchData {

	private String date = "";
	private ArrayList<DBDiaryRowObject> values = new ArrayList<DBDiaryRowObject>();

	/**
	 * Prints only how many rows are held, and calls size(), so values must not be null when it
	 * runs.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{date = " + date + "\n");
		sb.append(" , values = " + values.size() + " }");
		return sb.toString();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<DBDiaryRowObject> getValues() {
		return values;
	}

	public void setValues(ArrayList<DBDiaryRowObject> values) {
		this.values = values;
	}
}
