/*
 * Holds one food row as strings, plus a checked flag that the constructor does not set. The
 * constructor routes every value through its setter, and the setters only assign. It implements
 * Serializable with a fixed serialVersionUID, so it can be passed whole.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

/**
 * 칼로리, 자가 등록 리스트 오브젝트
 */
public class CalorieListData implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable across rebuilds, as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1146638141780188706L;

	/**
	 * This is not a constructor argument, so every new row starts unchecked until setChecked is
	 * called.
	 */
	private boolean isChecked = false;
	private String title = "";
	private String cal = "";
	private String unitNo = "";
	private String unitQuan = "";
	private String feIdx = "";
	private String oriTitle = "";
	private String localIdx = "";
	private String unitSelfText = "";

	/**
	 * The argument order must match the callers exactly, because all eight parameters are Strings
	 * and a swap cannot be caught at compile time. Null arguments replace the "" defaults.
	 */
	public CalorieListData(	String title
			, String cal
			, String unitNo
			, String unitQuan
			, String feIdx
			, String oriTitle
			, String localIdx
			, String unitSelfText ) {
		setTitle(title);
		setCal(cal);
		setUnitNo(unitNo);
		setUnitQuan(unitQuan);
		setFeIdx(feIdx);
		setOriTitle(oriTitle);
		setLocalIdx(localIdx);
		setUnitSelfText(unitSelfText);
	}

	/**
	 * The output puts isChecked on its own line, e.g. "isChecked = false\ntitle = Rice, cal = 300,
	 * ...". feIdx is printed under the label "idx".
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("isChecked = " + isChecked
				+ "\ntitle = " + title
				+ ", cal = " + cal
				+ ", unitNo = " + unitNo
				+ ", unitQuan = " + unitQuan
				+ ", idx = " + feIdx
				+ ", oriTitle = " + oriTitle
				+ ", localIdx = " + localIdx
				+ ", unitSelfText = " + unitSelfText
		);

		return sb.toString();
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCal() {
		return cal;
	}
	public void setCal(String cal) {
		this.cal = cal;
	}
	public String getUnitNo() {
		return unitNo;
	}
	public void setUnitNo(String unitNo) {
		this.unitNo = unitNo;
	}
	public String getUnitQuan() {
		return unitQuan;
	}
	public void setUnitQuan(String unitQuan) {
		this.unitQuan = unitQuan;
	}
	public String getFeIdx() {
		return feIdx;
	}
	public void setFeIdx(String feIdx) {
		this.feIdx = feIdx;
	}

	public String getOriTitle() {
		return oriTitle;
	}

	public void setOriTitle(String oriTitle) {
		this.oriTitle = oriTitle;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getLocalIdx() {
		return localIdx;
	}

	public void setLocalIdx(String localIdx) {
		this.localIdx = localIdx;
	}

	public String getUnitSelfText() {
		return unitSelfText;
	}

	public void setUnitSelfText(String unitSelfText) {
		this.unitSelfText = unitSelfText;
	}

}
