/*
 * Holds one diary list entry: a title, an int type, a tag and two DBDiaryRowObject references, all
 * assigned through plain setters. toString checks each row reference for null before calling its
 * toString.
 */
package com.evvalia.android.objects;

import com.evvalia.android.db.DBDiaryRowObject;

import java.io.Serializable;

public class DailyListObject implements Serializable {
	
	private static final long serialVersionUID = -1851268986655633125L;

	private String title;
	
	private int type;
	
	private String tag;
	
	private DBDiaryRowObject diaryRow;

	private DBDiaryRowObject selfNutrientsRow;
	
	/**
	 * The ternaries print "null" for an unset row instead of throwing a NullPointerException from
	 * calling toString on it.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(	"title = " + title 
				+ ", type = " + type 
				+ ", tag = " + tag 
				+ ", diaryRow = " + ( diaryRow == null ? null :diaryRow.toString() )
				+ ", selfNutrientsRow = " + ( selfNutrientsRow == null ? null :selfNutrientsRow.toString() ));
		
		return sb.toString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DBDiaryRowObject getDiaryRow() {
		return diaryRow;
	}

	public void setDiaryRow(DBDiaryRowObject diaryRow) {
		this.diaryRow = diaryRow;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public DBDiaryRowObject getSelfNutrientsRow() {
		return selfNutrientsRow;
	}

	public void setSelfNutrientsRow(DBDiaryRowObject selfNutrientsRow) {
		this.selfNutrientsRow = selfNutrientsRow;
	}
}
