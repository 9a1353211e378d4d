/*
 * Turns a server JSON object into three banner lists and an optional popup. fromJson reads the
 * keys INTRO_BANNER, END_BANNER, DIARY_BANNER and PUSH_POPUP in that order. The intro and end
 * arrays become BannerData lists, the diary array becomes DiaryBannerData items, and the first
 * PUSH_POPUP element becomes a PushAlarmPopupData. Any parse error is logged and ends parsing, but
 * the partly filled object is still returned, so fields after the failure point stay null. Callers
 * must null-check each getter before use, and toString needs all three lists set.
 */
package com.evvalia.android.objects;

import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 메인 > 서버가 내려주는 데이터 받을때 사용하는 클래스
 *
 */
public class BannerDataResponse {

	// 인트로 배너 데이터
	private ArrayList<BannerData> introData;
	
	// 엔드 배너 데이터
	private ArrayList<BannerData> endData;
	
	// 다이어리 배너 데이터
	private ArrayList<DiaryBannerData> diaryBannerDataArrayList;
	
	// 팝업 데이터
	private PushAlarmPopupData pushAlarmPopupData;
	
	/**
	 * The three lists must be non-null here. pushAlarmPopupData stays null when PUSH_POPUP is an
	 * empty array. fromJson can also leave later fields null after a parse error.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ INTRO_BANNERDATA = ");
		for (int i = 0; i < this.introData.size(); i++) {
			sb.append(", " + this.introData.get(i).toString());
		}
		sb.append(" }" );
		
		sb.append(",{ END_BANNERDATA = ");
		for (int i = 0; i < this.endData.size(); i++) {
			sb.append(", " + this.endData.get(i).toString());
		}
		sb.append(" }" );
		
		sb.append(",{ DIARY_BANNER = ");
		for (int i = 0; i < this.diaryBannerDataArrayList.size(); i++) {
			sb.append(", " + this.diaryBannerDataArrayList.get(i).toString());
		}
		sb.append(" }" );
		
		sb.append(",{ PUSH_POPUP = ");
		// String concatenation prints a null popup as "null" rather than throwing.
		sb.append(", " + this.pushAlarmPopupData);
		sb.append(" }" );

		return sb.toString();
	}
	
	/**
	 * The result is never null, even when parsing fails; a null json argument also lands in the
	 * catch as a NullPointerException.
	 */
	public static BannerDataResponse fromJson(JSONObject json) {
		BannerDataResponse bannerDataResponse = new BannerDataResponse();
		try {
			
			// Both arrays are fetched before either is parsed, so a missing END_BANNER key aborts
			// before introData is set and leaves both lists null.
			JSONArray mIntroBannerDataJsonArray	= json.getJSONArray( "INTRO_BANNER" );
			JSONArray mEndBannerDataJsonArray	= json.getJSONArray( "END_BANNER" );
			
			// 인트로 배너 데이터
			ArrayList<BannerData> mIntroBannerDatas = new ArrayList<BannerData>();
			for(int i = 0; i < mIntroBannerDataJsonArray.length(); i++ ){
				JSONObject mIntroBannerJson = mIntroBannerDataJsonArray.getJSONObject( i );

				// getInt and getString throw when a key is missing or cannot be converted, and
				// that jumps straight to the catch.
				int bannerId = mIntroBannerJson.getInt( "BANNER_ID" );
				int bannerType = mIntroBannerJson.getInt( "BANNER_TYPE" );
				int movingRoute = mIntroBannerJson.getInt( "MOVING_ROUTE" );
				String bannerConts = mIntroBannerJson.getString( "BANNER_CONTS" );
				String linkUrl = mIntroBannerJson.getString( "LINK_URL" );
				int viewTime = mIntroBannerJson.getInt( "VIEWTIME" );
				
				BannerData bannerData = new BannerData( bannerId ,bannerType ,movingRoute ,bannerConts ,linkUrl , viewTime );
				mIntroBannerDatas.add( bannerData );
			}
			// The list is assigned only after the whole loop, so one bad element leaves introData
			// null instead of half filled.
			bannerDataResponse.setIntroData( mIntroBannerDatas );
			
			// 엔드 배너 데이터
			ArrayList<BannerData> mEndBannerDatas = new ArrayList<BannerData>();
			for(int i = 0; i < mEndBannerDataJsonArray.length(); i++ ){
				JSONObject mEndBannerJson = mEndBannerDataJsonArray.getJSONObject( i );

				int bannerId = mEndBannerJson.getInt( "BANNER_ID" );
				int bannerType = mEndBannerJson.getInt( "BANNER_TYPE" );
				int movingRoute = mEndBannerJson.getInt( "MOVING_ROUTE" );
				String bannerConts = mEndBannerJson.getString( "BANNER_CONTS" );
				String linkUrl = mEndBannerJson.getString( "LINK_URL" );
				int viewTime = mEndBannerJson.getInt( "VIEWTIME" );
				
				BannerData bannerData = new BannerData( bannerId ,bannerType ,movingRoute ,bannerConts ,linkUrl , viewTime );
				mEndBannerDatas.add( bannerData );
			}
			bannerDataResponse.setEndData( mEndBannerDatas );
			
			//----------------------------------------------------------------------
			// 다이어리 배너 데이터 추출
			//----------------------------------------------------------------------
			JSONArray mDiaryBannerDataJsonArray = json.getJSONArray("DIARY_BANNER");
			
			ArrayList<DiaryBannerData> diaryBannerDatas = new ArrayList<DiaryBannerData>();
			for(int i = 0; i < mDiaryBannerDataJsonArray.length(); i++ ){
				JSONObject mEndBannerJson = mDiaryBannerDataJsonArray.getJSONObject( i );
				
				int bannerId = mEndBannerJson.getInt( "BANNER_ID" );
				int bannerType = mEndBannerJson.getInt( "BANNER_TYPE" );
				int movingRoute = mEndBannerJson.getInt( "MOVING_ROUTE" );
				String bannerConts = mEndBannerJson.getString( "BANNER_CONTS" );
				String linkUrl = mEndBannerJson.getString( "LINK_URL" );
				
				// Diary items are built from five fields; VIEWTIME is not read for them.
				DiaryBannerData diaryBannerData = new DiaryBannerData( bannerId ,bannerType ,movingRoute ,bannerConts ,linkUrl );
				diaryBannerDatas.add( diaryBannerData );
			}
			bannerDataResponse.setDiaryBannerData(diaryBannerDatas);
			
			//----------------------------------------------------------------------
			// 푸시 알람 데이터 추출
			//----------------------------------------------------------------------
			JSONArray mPushAlarmPopupDataJsonArray = json.getJSONArray("PUSH_POPUP");
			// An empty PUSH_POPUP array leaves pushAlarmPopupData null. Only index 0 is read, so
			// any further elements are ignored.
			if (mPushAlarmPopupDataJsonArray.length() > 0) {
				JSONObject mPushAlarmPopupJSONObject = mPushAlarmPopupDataJsonArray.getJSONObject(0);
				
				String mPOPUPIMG = mPushAlarmPopupJSONObject.getString("POPUPIMG");
				int mVIEW_TERMS = mPushAlarmPopupJSONObject.getInt("VIEW_TERMS");

				PushAlarmPopupData pushAlarmPopupData = new PushAlarmPopupData(mPOPUPIMG, mVIEW_TERMS);
				bannerDataResponse.setPushAlarmPopupData(pushAlarmPopupData);
			}
			
		} catch (Exception e) {
			// The exception is swallowed after logging, and no failure flag is recorded, so only
			// null fields show that parsing stopped.
			LogUtil.e( e );
		}
		
		return bannerDataResponse;
	}


	public ArrayList<BannerData> getIntroData() {
		return introData;
	}

	public void setIntroData(ArrayList<BannerData> introData) {
		this.introData = introData;
	}

	public ArrayList<BannerData> getEndData() {
		return endData;
	}

	public void setEndData(ArrayList<BannerData> endData) {
		this.endData = endData;
	}

	public ArrayList<DiaryBannerData> getDiaryBannerData() {
		return diaryBannerDataArrayList;
	}

	public void setDiaryBannerData( ArrayList<DiaryBannerData> diaryBannerDatas ) {
		this.diaryBannerDataArrayList = diaryBannerDatas;
	}

	public PushAlarmPopupData getPushAlarmPopupData() {
		return pushAlarmPopupData;
	}

	public void setPushAlarmPopupData(PushAlarmPopupData pushAlarmPopupData) {
		this.pushAlarmPopupData = pushAlarmPopupData;
	}


}
