/*
 * Parses a server JSON reply into a list of CalorieListData rows plus two type strings. fromJson
 * records RESPONSE_SUCCESS only after every list element is read. Any missing required key makes
 * it log the error and mark the whole response RESPONSE_FAIL.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 칼로리 검색시, 서버로 부터 수신했을때 사용하는 VO Object
 */
public class CalorieDataQueryResponse {
	
	/**
	 * Success is 0 and failure is 1000 (0 + 1000).
	 */
	public static final int RESPONSE_SUCCESS = 0;
	public static final int RESPONSE_FAIL = RESPONSE_SUCCESS + 1000;
	
	/**
	 * This defaults to 0, which equals RESPONSE_SUCCESS, so an instance that never went through
	 * fromJson reads as a success.
	 */
	private int result;
	
	private String diaryType;
	
	private String feType;
	
	/**
	 * This starts empty and is replaced only at the end of fromJson, so after a failure
	 * getCalorieList returns this empty list rather than null.
	 */
	private ArrayList<CalorieListData> calorieListDatas = new ArrayList<CalorieListData>();

	public CalorieDataQueryResponse() {
		super();
	}

	public static CalorieDataQueryResponse fromJson(JSONObject json) {
		CalorieDataQueryResponse res = new CalorieDataQueryResponse();
		try {
			// DIARYTYPE is required; without it the response fails before FETYPE or LIST is read.
			res.setDiaryType(json.getString("DIARYTYPE"));
			
			// 해당 데이터가 없을수도 있음.
			try {
				res.setFeType(json.getString("FETYPE"));
			} catch (Exception e) {
				res.setFeType("");
			}

			JSONArray arr = json.getJSONArray("LIST");
			ArrayList<CalorieListData> listData = new ArrayList<CalorieListData>();
			
			for(int i=0;i<arr.length();i++) {
				JSONObject jsonObj = arr.getJSONObject(i);
				
				String oriTitle = "";
				
				
				try {
					oriTitle = jsonObj.getString("ORI_TITLE");
				} catch(Exception e) {
					// 간혹 존재안하는 오브젝트임
					oriTitle = "";
				}
				
				String localIdx = "";
				String unitSelfText = "";
				
				// Both keys share one try, so if either is missing both end up "". For example, if
				// LOCAL_IDX is present but UNIT_SELF_TEXT is missing, the catch resets localIdx.
				try {
					localIdx = jsonObj.getString("LOCAL_IDX");
					unitSelfText = jsonObj.getString("UNIT_SELF_TEXT");
				} catch(Exception e) {
					localIdx = "";
				}
				
				// TITLE, CAL, UNIT_NO, UNIT_QUAN and FE_IDX are required, and one missing key
				// fails the entire response, not just this row.
				CalorieListData cListData = new CalorieListData(	jsonObj.getString("TITLE")		// 이름
																			, jsonObj.getString("CAL")				// 칼로리
																			, jsonObj.getString("UNIT_NO")		// (그램)단위명
																			, jsonObj.getString("UNIT_QUAN")	// 수량
																			, jsonObj.getString("FE_IDX")		// primaryKey
																			, oriTitle		// 원제목
																			, localIdx 	// 음식 기관 인덱스, 없는경우도 있음)
																			, unitSelfText	// 단위 인덱스 명칭, 없는 경우도 있음)
								);
				
				listData.add(cListData);
				
				LogUtil.i(cListData.toString());
			}
			
			res.setCalorieList(listData);
			res.setResult(RESPONSE_SUCCESS);
			
		} catch(Exception e) {
			LogUtil.e(e);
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

}
