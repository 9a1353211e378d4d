/*
 * Parses a sport-data query reply into a list of SportDataObject entries, each carrying the
 * intensity rows picked by its DEFAULT_TYPE. fromJson is the only entry point: it copies RESULT,
 * walks the DATA array, and builds one SportDataObject per element. The finished list replaces the
 * default only after every element has parsed. Any JSON error sets the result to "N" and leaves
 * the empty default list.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportDataQueryResponse {

	public static final int RESPONSE_SUCCESS = 0;

	public static final int RESPONSE_FAIL = 1000;

	
	/**
	 * Raw RESULT text from the reply, such as "Y"; it is "N" after a parse failure and null on an
	 * instance not built by fromJson.
	 */
	private String 						 result;		// RESULT
	/**
	 * Starts empty so getSportListDatas returns a list, not null, even when fromJson fails before
	 * assigning the parsed list.
	 */
	private ArrayList<SportDataObject>   sportListDatas = new ArrayList<SportDataObject>();


	
	
	
	/**
	 * The org.json getters throw when a key is missing or has the wrong type, so any absent field
	 * sends control to the catch block instead of yielding a partial entry.
	 */
	public static SportDataQueryResponse fromJson(JSONObject aJsonResult) {

		SportDataQueryResponse response = new SportDataQueryResponse();

		try {
			/*				
					{"RESULT":"Y","DATA":[
					   {"TITLE":"헬스-팔굽혀펴기",
					    "EC_IDX":"1",
					    "EXERCISE_EXPLAIN":"가슴운동에 좋은 자세",
					    "DEFAULT_TYPE":"T",
					    "EXEERCISE_DATA_T":[{"SUB_TITLE":"서서히","POS":"1","CAL":"10"},{"SUB_TITLE":"부드럽게","POS":"2","CAL":"20"}]
					    ,"EXEERCISE_DATA_N":[],"EXEERCISE_DATA_S":[]},
					   {"TITLE":"헬스-턱걸이",
					    "EC_IDX":"2",
					    "EXERCISE_EXPLAIN":"등운동에 좋은 자세",
					    "DEFAULT_TYPE":"N",
					    "EXEERCISE_DATA_T":[],
					    "EXEERCISE_DATA_N":[{"SUB_TITLE":"등근육 발달","POS":"1","CAL":"10","TIME_SET_NUM":"20"},{"SUB_TITLE":"팔근육 발달","POS":"2","CAL":"20","TIME_SET_NUM":"10"}],
					    "EXEERCISE_DATA_S":[]}
					   ]
					}
			 */
			response.setResult(aJsonResult.getString("RESULT"));
			
			// RESULT is already stored at this point, so a missing DATA array still ends with the
			// result overwritten to "N".
			JSONArray array = aJsonResult.getJSONArray("DATA");
			
			// Built locally and only published at the end, so a failure on, say, the third element
			// discards the first two.
			ArrayList<SportDataObject> sportListDatas = new ArrayList<SportDataObject>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				SportDataObject data = new SportDataObject();
				data.setEXERCISE_TITLE(object.getString("TITLE"));
				data.setEXERCISE_IDX(object.getString("EC_IDX"));
				data.setEXERCISE_EXPLAIN(object.getString("EXERCISE_EXPLAIN"));
				// The same DEFAULT_TYPE value is stored as-is and also picks which of the three
				// intensity arrays is read below.
				data.setTIME_OR_NUM(object.getString("DEFAULT_TYPE"));
				
				ArrayList<SportDataObject.INTENSITY> intensities = new ArrayList<SportDataObject.INTENSITY>();
				// "T" reads EXEERCISE_DATA_T, "N" reads EXEERCISE_DATA_N and "S" reads
				// EXEERCISE_DATA_S; with "N" and two rows in that array, two INTENSITY objects
				// result, each holding SUB_TITLE, CAL and POS.
				if (object.getString("DEFAULT_TYPE").equals("T")) {
					JSONArray intensityArray = object.getJSONArray("EXEERCISE_DATA_T");
					if (intensityArray.length() > 0){
						for (int j = 0; j < intensityArray.length(); j++) {
							JSONObject intensityObject = intensityArray.getJSONObject(j);
							SportDataObject.INTENSITY intensity = new SportDataObject.INTENSITY();
							intensity.setEI_TITLE(intensityObject.getString("SUB_TITLE"));
							intensity.setEI_CAL(intensityObject.getString("CAL"));
							intensity.setEI_POS(intensityObject.getString("POS"));
							intensities.add(intensity);
						}
					}					
				} else if (object.getString("DEFAULT_TYPE").equals("N")) {
					JSONArray intensityArray = object.getJSONArray("EXEERCISE_DATA_N");
					if (intensityArray.length() > 0){
						for (int j = 0; j < intensityArray.length(); j++) {
							JSONObject intensityObject = intensityArray.getJSONObject(j);
							SportDataObject.INTENSITY intensity = new SportDataObject.INTENSITY();
							intensity.setEI_TITLE(intensityObject.getString("SUB_TITLE"));
							intensity.setEI_CAL(intensityObject.getString("CAL"));
							intensity.setEI_POS(intensityObject.getString("POS"));
							intensities.add(intensity);
						}
					}
				} else if (object.getString("DEFAULT_TYPE").equals("S")) {
					JSONArray intensityArray = object.getJSONArray("EXEERCISE_DATA_S");
					if (intensityArray.length() > 0){
						for (int j = 0; j < intensityArray.length(); j++) {
							JSONObject intensityObject = intensityArray.getJSONObject(j);
							SportDataObject.INTENSITY intensity = new SportDataObject.INTENSITY();
							intensity.setEI_TITLE(intensityObject.getString("SUB_TITLE"));
							intensity.setEI_CAL(intensityObject.getString("CAL"));
							intensity.setEI_POS(intensityObject.getString("POS"));
							intensities.add(intensity);
						}
					}
				}
				// Empty when DEFAULT_TYPE is none of T, N or S, or when the chosen array has no
				// rows.
				data.setEXERCISE_INTENSITY(intensities);
				sportListDatas.add(data);
				LogUtil.i(data.toString());
			}
			
			response.setSportListDatas(sportListDatas);
			
			
		} catch (Exception e) {
			LogUtil.e(e);
			// Marks failure with the same text convention as RESULT, replacing whatever value was
			// read.
			response.setResult("N");
		}
		return response;

	}

	
	
	
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public ArrayList<SportDataObject> getSportListDatas() {
		return sportListDatas;
	}
	public void setSportListDatas(ArrayList<SportDataObject> sportListDatas) {
		this.sportListDatas = sportListDatas;
	}
	


}
