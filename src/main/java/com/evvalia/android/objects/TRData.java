/*
 * Serializable menu entry holding an index, a display name, and selected and locked flags. It can
 * be built empty, from explicit values, or as a copy of another entry.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

public class TRData implements Serializable {

	private static final long serialVersionUID = -8529050627545906318L;

	private String menuIdx;
	private String menuName;
	
	private boolean isSelected;
	private boolean isLock;
	
	/**
	 * Starts with empty strings and both flags false, so a fresh entry never returns null names.
	 */
	public TRData(){
		menuIdx = "";
		menuName = "";
		isSelected = false;
		isLock = false;
	}
	
	public TRData(String idx, String name, boolean isSelected, boolean isLock){
		setMenuIdx(idx);
		setMenuName(name);
		setSelected(isSelected);
		setLock(isLock);
	}
	
	/**
	 * Copies all four fields through the getters; the strings are immutable, so later setter calls
	 * on either object leave the other unchanged. A null argument throws.
	 */
	public TRData(TRData d){
		setMenuIdx(d.getMenuIdx());
		setMenuName(d.getMenuName());
		setSelected(d.isSelected());
		setLock(d.isLock());
	}
	
	public String toString(){
		String typeStr = "{ MENU_ID = " + menuIdx + "\n";
		typeStr += " , MENU_NAME = " + menuName + "\n";
		typeStr += " , isSelected = " + isSelected + "\n";
		typeStr += " , isLock = " + isLock + " }";
		return typeStr;		
	}
	public String getMenuIdx() {
		return menuIdx;
	}

	public void setMenuIdx(String menuIdx) {
		this.menuIdx = menuIdx;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	public boolean isLock() {
		return isLock;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
