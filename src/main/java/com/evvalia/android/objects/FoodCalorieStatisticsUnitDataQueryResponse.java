/*
 * Parses a JSON response string into a result flag and a list of FoodCalorieStatisticsUnitObject
 * rows. fromJson reads RESULT, then walks the DATA array, copying twelve keys of each element into
 * a new row, logging it and collecting it in a local list. That list replaces foodListDatas only
 * after the whole array has been read. Any exception is logged and forces result to "N", leaving
 * the list empty.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodCalorieStatisticsUnitDataQueryResponse {

	private String result; // N : 네트워크 오류 또는 데이터가 없는 경우, Y : 성공
	/**
	 * Starts as an empty list so callers still get a non-null, empty list when parsing fails
	 * before setFoodListDatas runs.
	 */
	private ArrayList<FoodCalorieStatisticsUnitObject> foodListDatas = new ArrayList<FoodCalorieStatisticsUnitObject>();
	
	public static FoodCalorieStatisticsUnitDataQueryResponse fromJson(String json) {
		
		FoodCalorieStatisticsUnitDataQueryResponse foodCalorieStatisticsUnitDataQueryResponse = new FoodCalorieStatisticsUnitDataQueryResponse();
		
		try {
			
			JSONObject jOb = new JSONObject(json);
			
			// getString throws on a missing RESULT key, which lands in the catch, so the response
			// still comes back with result "N".
			String result = jOb.getString("RESULT");
			foodCalorieStatisticsUnitDataQueryResponse.setResult(result);
			
			// If DATA is missing or not an array, the RESULT value just stored is overwritten by
			// "N" in the catch.
			JSONArray dataArray = jOb.getJSONArray("DATA");
			ArrayList<FoodCalorieStatisticsUnitObject> foodCalorieStatisticsUnitObjects = new ArrayList<FoodCalorieStatisticsUnitObject>();
			
			for (int i = 0; i < dataArray.length(); i++) {
				 
				JSONObject o = dataArray.getJSONObject(i);
				
				FoodCalorieStatisticsUnitObject foodCalorieStatisticsUnitObject = new FoodCalorieStatisticsUnitObject();
				
				// Every key is required: a missing one throws and discards rows already built in
				// this call, so three DATA items where the third lacks FAT yield result "N" and an
				// empty list.
				foodCalorieStatisticsUnitObject.setFC_IDX(o.getString("FC_IDX"));
				foodCalorieStatisticsUnitObject.setTITLE(o.getString("TITLE"));
				foodCalorieStatisticsUnitObject.setFOOD_QUANTITY(o.getString("FOOD_QUANTITY"));
				foodCalorieStatisticsUnitObject.setFOOD_CAL(o.getString("FOOD_CAL"));
				foodCalorieStatisticsUnitObject.setCARBOHYDRATE(o.getString("CARBOHYDRATE"));
				foodCalorieStatisticsUnitObject.setPROTEIN(o.getString("PROTEIN"));
				foodCalorieStatisticsUnitObject.setFAT(o.getString("FAT"));
				foodCalorieStatisticsUnitObject.setSUGAR(o.getString("SUGAR"));
				// The JSON key SODIUM is stored in the SOLT field.
				foodCalorieStatisticsUnitObject.setSOLT(o.getString("SODIUM"));
				foodCalorieStatisticsUnitObject.setUNIT_NUM(o.getString("UNIT_NUM"));
				foodCalorieStatisticsUnitObject.setUNIT_HAN(o.getString("UNIT_HAN"));
				foodCalorieStatisticsUnitObject.setUNIT_BASIC(o.getString("UNIT_BASIC"));
				
				foodCalorieStatisticsUnitObjects.add(foodCalorieStatisticsUnitObject);
				
				LogUtil.i(foodCalorieStatisticsUnitObject.toString());
			}
			
			foodCalorieStatisticsUnitDataQueryResponse.setFoodListDatas(foodCalorieStatisticsUnitObjects);
			
		} catch (Exception e) {
			LogUtil.e(e);
			foodCalorieStatisticsUnitDataQueryResponse.setResult("N");
		}
		
		return foodCalorieStatisticsUnitDataQueryResponse;
	}
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<FoodCalorieStatisticsUnitObject> getFoodListDatas() {
		return foodListDatas;
	}

	public void setFoodListDatas(
			ArrayList<FoodCalorieStatisticsUnitObject> foodListDatas) {
		this.foodListDatas = foodListDatas;
	}
	
}
