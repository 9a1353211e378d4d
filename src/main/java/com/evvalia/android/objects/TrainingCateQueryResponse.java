/*
 * Parses a menu-category reply into TrainingMainCateData items and records success or failure as
 * an int code. fromJson reads MENU_LIST and builds one item per element from MENU_IDX and
 * MENU_TITLE. It publishes the list and the success code only after every element has parsed.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingCateQueryResponse {

	public static int RESPONSE_SUCCESS = 0;
	public static int RESPONSE_FAIL = 1000;


	/**
	 * Defaults to 0, which equals RESPONSE_SUCCESS, so only an instance returned by fromJson
	 * carries a meaningful code.
	 */
	private int 			result;
	private ArrayList<TrainingMainCateData> cateList;
	
	
	/**
	 * An empty list here keeps getCateList non-null when parsing fails.
	 */
	public TrainingCateQueryResponse() {
        this.cateList = new ArrayList<TrainingMainCateData>();
	}
	
	public static TrainingCateQueryResponse fromJson(JSONObject aJsonResult) {

		TrainingCateQueryResponse response = new TrainingCateQueryResponse();

		try {

			JSONArray array = aJsonResult.getJSONArray("MENU_LIST");
			ArrayList<TrainingMainCateData> cateList = new ArrayList<TrainingMainCateData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TrainingMainCateData data = new TrainingMainCateData(object.getString("MENU_IDX"), 
						object.getString("MENU_TITLE"));
				cateList.add(data);
				LogUtil.i(data.toString());
			}
			response.setCateList(cateList);
			response.setResult(RESPONSE_SUCCESS);

			
		} catch (Exception e) {
			LogUtil.e(e);
			// On any exception the list assigned in the constructor stays empty and items parsed
			// before the failure are dropped.
			response.setResult(RESPONSE_FAIL);
		}
		return response;

	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setCateList(ArrayList<TrainingMainCateData> cateList) {
		this.cateList = cateList;
	}

	public ArrayList<TrainingMainCateData> getCateList() {
		return cateList;
	}


}
