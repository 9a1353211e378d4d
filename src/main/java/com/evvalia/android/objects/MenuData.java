/*
 * Holds a menu's ID and name plus an optional SubMenuData, and is Serializable so it can be stored
 * or passed as a serialized object.
 */
package com.evvalia.android.objects;

import java.io.Serializable;

public class MenuData implements Serializable{

	/**
	 * A fixed value keeps serialized MenuData readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -4623425082129667947L;
	private String menuIdx = ""; // 메뉴 아이디
	private String menuName = ""; // 메뉴 이름
	
	private SubMenuData subMenuData = null;
	
	public MenuData() {
		
	}
	
	public MenuData(String menuIdx, String menuName) {
		setMenuIdx(menuIdx);
		setMenuName(menuName);
	}
	
	/**
	 * Leaves out subMenuData, so two menus that differ only in their submenu print the same.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ MENU_ID = " + menuIdx + "\n");
		sb.append(" , MENU_NAME = " + menuName + " }");
		return sb.toString();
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

	public void setSubMenuData(SubMenuData subMenuData) {
		this.subMenuData = subMenuData;
	}

	public SubMenuData getSubMenuData() {
		return subMenuData;
	}
	
}
