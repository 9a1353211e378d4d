/*
 * Converts a JSON object into a list of NewMenuData groups. The object's ALLMENU array holds
 * objects with NAME, ROOT and a DATA array of MENU_ID and MENU_NAME entries. fromJson walks both
 * levels in order, builds a MenuData for each inner entry, and stores the finished list once on
 * the returned response.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewMenuDataResponse {
	private ArrayList<NewMenuData> data;

	@Override
	public String toString() {
		String result = "{ NEWMENUDATA = ";
		// Every entry, the first included, is prefixed with ", ", so the text reads "{ NEWMENUDATA
		// = , {...}, {...} }". data must be non-null.
		for (int i = 0; i < data.size(); i++) {
			result += ", " + data.get(i).toString();
		}
		result += " }";
		return result;
	}

	public static NewMenuDataResponse fromJson(JSONObject json) {
		NewMenuDataResponse result = new NewMenuDataResponse();
		try {
			JSONArray allMenuArray = json.getJSONArray("ALLMENU");

			ArrayList<NewMenuData> newmenudata = new ArrayList<NewMenuData>();
			{
				for (int i = 0; i < allMenuArray.length(); i++) {
					JSONObject obj = allMenuArray.getJSONObject(i);
					JSONArray dataArray = obj.getJSONArray("DATA");
					ArrayList<MenuData> menudata = new ArrayList<MenuData>();
					for (int j = 0; j < dataArray.length(); j++) {
						JSONObject dobj = dataArray.getJSONObject(j);
						menudata.add(new MenuData(dobj.getString("MENU_ID"),
								dobj.getString("MENU_NAME")));
					}

					newmenudata.add(new NewMenuData(obj.getString("NAME"), obj
							.getString("ROOT"), menudata));
				}
			}

			// Reached only if every key read succeeded. Any missing key or wrong type jumps to the
			// catch, so data stays null and the partly built list is dropped.
			result.setData(newmenudata);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		return result;
	}

	public ArrayList<NewMenuData> getData() {
		return data;
	}

	public void setData(ArrayList<NewMenuData> data) {
		this.data = data;
	}
}
