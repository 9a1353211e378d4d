/*
 * Holds a subcategory index and title as strings in a Serializable value object, so instances can
 * go through Java serialization.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

/**
 * 운동 카테고리 데이터
 */
public class TrainingSubCateData implements Serializable {
	/**
	 * Fixed serialization version; changing it breaks deserialization of instances written before
	 * the change.
	 */
	private static final long serialVersionUID = 1230358457426836531L;
	private String cateIdx;
	private String cateTitle;
	
	/**
	 * Assigns through the setters, so setter logic also applies here.
	 */
	public TrainingSubCateData(String idx, String title) {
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
