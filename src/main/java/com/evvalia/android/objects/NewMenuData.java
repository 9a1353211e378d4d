/*
 * Serializable holder for one named menu group: a name string, a root flag string and the list of
 * MenuData entries under it. The constructor fills all three through the setters, and the getters
 * read them back.
 */
package com.evvalia.android.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class NewMenuData implements Serializable {
	/**
	 * Fixed serialization id. Changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -164340319517003297L;

	private String menuName = "";
	private String rootYn = "";
	private ArrayList<MenuData> data;

	public NewMenuData(String name, String root, ArrayList<MenuData> d) {
		setMenuName(name);
		setRootYn(root);
		setData(d);
	}

	@Override
	public String toString() {
		String result = "{ NAME = " + menuName + "\n";
		result += " , ROOT = " + rootYn + "\n";
		// The constructor stores whatever list it is given, including null, and data must be
		// non-null here.
		result += " , DATA = " + data.toString() + " }";
		return result;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getRootYn() {
		return rootYn;
	}

	public void setRootYn(String rootYn) {
		this.rootYn = rootYn;
	}

	public ArrayList<MenuData> getData() {
		return data;
	}

	public void setData(ArrayList<MenuData> data) {
		this.data = data;
	}

}
