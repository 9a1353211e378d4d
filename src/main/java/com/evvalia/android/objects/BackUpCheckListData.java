package com.evvalia.android.objects;

import com.evvalia.android.db.DBCheckListObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 운동, 매일기록, 식사 데이터 백업
 *
 */
public class BackUpCheckListData implements Serializable {

	private ArrayList<DBCheckListObject> backUpData;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ LIST = ");
		// The list starts null and only setBackUpData fills it, so calling toString before that
		// prints no elements. The output takes a ", " before every element, e.g. "{
		// LIST = , a, b }".
		for (int i = 0; this.backUpData != null && i < this.backUpData.size(); i++) {
			sb.append(", " + this.backUpData.get(i).toString());
		}
		sb.append(" }");
		return sb.toString();
	}


	public ArrayList<DBCheckListObject> getBackUpData() {
		return backUpData;
	}


	public void setBackUpData(ArrayList<DBCheckListObject> backUpData) {
		this.backUpData = backUpData;
	}
}
