/*
 * Holds a category index and title as strings in a Serializable value object, so instances can be
 * written with Java serialization.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

/**
 * 운동 카테고리 데이터
 */
public class TrainingMainCateData implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1189989854748209682L;
	private String cateIdx;
	private String cateTitle;
	
	/**
	 * Assigns through the setters, so anything added to them also runs at construction.
	 */
	public TrainingMainCateData(String idx, String title) {
		setCateIdx(idx);
		setCateTitle(title);
	}
	
	public void setCateIdx(String idx) {
		cateIdx = idx;
	}
	
	public String getCateIdx() {
		return cateIdx;
	}
	
	public void setCateTitle(String title) {
		cateTitle = title;
	}
	
	public String getCateTitle() {
		return cateTitle;
	}
}
