/*
 * Parses a search reply into CalorieListData rows. fromJson needs KEYWORD, FETYPE and LIST, reads
 * each row from TITLE, CAL, UNIT_QUAN and FEIDX, and passes "" for the other four row fields. It
 * never sets diaryType, so that field stays null unless a caller sets it.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 칼로리 검색시, 서버로 부터 수신했을때 사용하는 VO Object
 */
public class CalorieSearchDataQueryResponse {
	
	/**
	 * Success is 0 and failure is 1000.
	 */
	public static final int RESPONSE_SUCCESS = 0;
	public static final int RESPONSE_FAIL = RESPONSE_SUCCESS + 1000;
	
	/**
	 * This defaults to 0, which equals RESPONSE_SUCCESS, before fromJson assigns a value.
	 */
	private int result;
	
	private String diaryType;
	
	private String feType;
	
	private ArrayList<CalorieListData> calorieListDatas = new ArrayList<CalorieListData>();
	
	private String keyword;

	public CalorieSearchDataQueryResponse() {
		super();
	}

	public static CalorieSearchDataQueryResponse fromJson(JSONObject json) {
		CalorieSearchDataQueryResponse res = new CalorieSearchDataQueryResponse();
		try {
			
			// KEYWORD and FETYPE are both required here, unlike the FETYPE fallback in
			// CalorieDataQueryResponse.fromJson.
			res.setKeyword(json.getString("KEYWORD"));
			
			res.setFeType(json.getString("FETYPE"));

			JSONArray arr = json.getJSONArray("LIST");
			ArrayList<CalorieListData> listData = new ArrayList<CalorieListData>();
			
			for(int i=0;i<arr.length();i++) {
				JSONObject jsonObj = arr.getJSONObject(i);
				
				// The key read here is FEIDX without an underscore; the unit name, original title,
				// local index and unit text come out as "" for every search row.
				CalorieListData cListData = new CalorieListData(	jsonObj.getString("TITLE")		// 이름
						, jsonObj.getString("CAL")				// 칼로리
						, ""													// 단위명 없음
						, jsonObj.getString("UNIT_QUAN")	// 수량
						, jsonObj.getString("FEIDX")		// primaryKey
						, ""		// 원제목
						, "" 	// 음식 기관 인덱스
						, ""	// 단위 인덱스 명칭
				);
				
				listData.add(cListData);
				
				LogUtil.i(cListData.toString());
			}
			
			res.setCalorieList(listData);
			res.setResult(RESPONSE_SUCCESS);
			
		} catch(Exception e) {
			LogUtil.e(e);
			// The list set before the failure is kept: the initial empty list, since
			// setCalorieList runs only after the loop.
			res.setResult(RESPONSE_FAIL);
		}
		return res;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public ArrayList<CalorieListData> getCalorieList() {
		return calorieListDatas;
	}

	public void setCalorieList(ArrayList<CalorieListData> calorieListDatas) {
		this.calorieListDatas = calorieListDatas;
	}

	public String getDiaryType() {
		return diaryType;
	}

	public void setDiaryType(String diaryType) {
		this.diaryType = diaryType;
	}

	public String getFeType() {
		return feType;
	}

	public void setFeType(String feType) {
		this.feType = feType;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
