/*
 * Parses a paged home-training list reply into TrainingData records and a result code. A KEYWORD
 * field switches it to search mode, where each list item supplies its own category; otherwise one
 * top-level MENU_IDX and MENU_TITLE apply to every item. The paging counts are read first, then
 * HOMETRAINING_LIST is walked. The new list and RESPONSE_SUCCESS are set only after every element
 * has parsed.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {"RESULT":"Y",
 * "TOTAL_COUNT":"5",
 * "NOWPAGE":"1",
 * "MAXPAGE":"1",
 * "MENU_IDX":"100000003362",
 * "MENU_TITLE":"Off-Seazon",
 * "HOMETRAINING_LIST":[
 *    {"HT_IDX":"W1312185171021",
 *     "MENU_IDX":"100000003362",
 *     "TITLE":"자세교정",
 *     "MENU_TITLE":"Off-Seazon",
 *     "VIEW_TIME":"2013-12-01",
 *     "SPORTING_GOODS":"이미지",
 *     "EXERCISE_EXPLAIN":"메모내용",
 *     "EXERCISE_TIME":"6",
 *     "EXERCISE_INTENSITY":"강도",
 *     "EXERCISE_LINK_URL":"Y",
 *     "REPLY_COUNT":"0",
 *     "ZZIM_COUNT":"0"},
 *     ..........
 */

public class TrainingDataQueryResponse {

	public static final int RESPONSE_SUCCESS = 0;

	public static final int RESPONSE_FAIL = 1000;


	/**
	 * Defaults to 0, equal to RESPONSE_SUCCESS, until fromJson sets it.
	 */
	private int result;
	private String keyword;					// optional param
	private int totalCount;					// response param
	private int page;						// response param
	private int maxPage;					// response param

	private ArrayList<TrainingData> trainingList = new ArrayList<TrainingData>();


	
	/**
	 * The missing-key exceptions thrown by org.json are used as control flow: the first try probes
	 * for KEYWORD, and the second makes any other gap a failure.
	 */
	public static TrainingDataQueryResponse fromJson (JSONObject aJsonResult) {

		TrainingDataQueryResponse response = new TrainingDataQueryResponse();
		
		String mainCateIdx = "";
		String mainCateTitle = "";
		boolean isKeyword = false;

		// A missing KEYWORD throws and is caught, leaving keyword null and category mode selected.
		try {
			response.keyword = aJsonResult.getString("KEYWORD");
			isKeyword = true;
		} catch(Exception e){
			isKeyword = false;
		}
		
		try {
			
			// org.json getInt also accepts numeric text, so "TOTAL_COUNT":"5" yields 5; a
			// non-numeric value throws and the reply is marked failed.
			response.totalCount = aJsonResult.getInt("TOTAL_COUNT");
			response.page = aJsonResult.getInt("NOWPAGE");
			response.maxPage = aJsonResult.getInt("MAXPAGE");
			
			// In category mode the category fields must exist at top level; in keyword mode they
			// are not read here.
			if(!isKeyword){
				mainCateIdx = aJsonResult.getString("MENU_IDX");
				mainCateTitle = aJsonResult.getString("MENU_TITLE");
			}

			JSONArray array = aJsonResult.getJSONArray("HOMETRAINING_LIST");
			ArrayList<TrainingData> trList = new ArrayList<TrainingData>();
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				
				// In keyword mode results can span categories, so each item overwrites the
				// category values used for its own record.
				if(isKeyword){
					mainCateIdx = object.getString("MENU_IDX");
					mainCateTitle = object.getString("MENU_TITLE");
				}
				String htIdx = object.getString("HT_IDX");
				String title = object.getString("TITLE");
				String viewTime = object.getString("VIEW_TIME");
				String sportingGoods = object.getString("SPORTING_GOODS");
				String exercisePlain = object.getString("EXERCISE_EXPLAIN");
				String exerciseTime = object.getString("EXERCISE_TIME");
				String exerciseIntensity = object.getString("EXERCISE_INTENSITY");
				String exerciseLinkUrl = object.getString("EXERCISE_LINK_URL");
			    String replyCount = object.getString("REPLY_COUNT");
			    String zzimCount = object.getString("ZZIM_COUNT");
				
				// Both sub-category fields are passed as empty strings because this reply has no
				// such values.
				TrainingData datas = new TrainingData(htIdx, mainCateIdx, mainCateTitle, "", "", 
						title, viewTime, sportingGoods, exercisePlain, exerciseTime, exerciseIntensity, exerciseLinkUrl, replyCount, zzimCount);
				
				trList.add(datas);		
			}
			
			response.setTrainingList(trList);
			response.setResult(RESPONSE_SUCCESS);
			
		} catch (Exception e) {
			LogUtil.e(e);
			// Paging fields read before the failure stay set, so a reply with TOTAL_COUNT but no
			// NOWPAGE keeps its total count with an empty list.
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
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getMaxPage() {
		return maxPage;
	}

	public void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
	}

	public ArrayList<TrainingData> getTrainingList() {
		return trainingList;
	}

	public void setTrainingList(ArrayList<TrainingData> trainingList) {
		this.trainingList = trainingList;
	}
		
	
}
