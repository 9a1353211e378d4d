/*
 * Defines the integer codes that identify diary row kinds, together with Korean display titles for
 * some of them, and maps the info codes to a title. The codes fall in separate ranges: 0 to 9 for
 * meals and activities, 100 to 102 for body measurements, 200 to 202, the 300s for info rows, the
 * 400s and 500s for per-meal time and nutrient rows, 999, and 1000 to 1003 for view rows. The info
 * values must stay distinct because getTitleKind uses them as switch cases.
 */
package com.evvalia.android.db;

public interface DBDiaryRowKind {
	public static final int TYPE_WEIGHT      = 100;

	public static final int TYPE_BFMASS      = 102;  //체지방.
	/**
	 * Numbered 101 even though it is listed after the 102 code; rely on the values, not on the
	 * order they are listed in.
	 */
	public static final int TYPE_SMMASS      = 101;  //골격근량.
	
	public static final int TYPE_BREAKFAST   = 0 ;    
	public static final String TITLE_BREAKFAST  = "아침";

	public static final int TYPE_LUNCH       = 1;
	public static final String TITLE_LUNCH      = "점심";

	public static final int TYPE_DINNER      = 2;
	public static final String  TITLE_DINNER     = "저녁";

	public static final int TYPE_SNACK 	     = 3;
	public static final String  TITLE_SNACK   	 = "오후간식";
	
	public static final int TYPE_SPORT       = 4;
	public static final String TITLE_SPORT      = "운동";
	
	public static final int TYPE_PASSOMETER   = 5;
	public static final String  TITLE_PASSOMETER  = "만보기";
	
	public static final int TYPE_DITE_NOTE    = 6;
	public static final String  TITLE_DITE_NOTE   = "변화사진";
	
	
	public static final int TYPE_WATER       = 7;
	public static final String  TITLE_WATER      = "물섭취";
	
	public static final int TYPE_SNACK_MORNING = 8;
	public static final String  TITLE_SNACK_MORNING = "오전간식";
	
	
	public static final int TYPE_SNACK_NIGHT = 9;
	public static final String  TITLE_SNACK_NIGHT = "야식";
	
	public static final int TYPE_SELF_NUTRIENTS_CALORIE = 202; //직접 입력한 영양소.
	
	public static final int TYPE_DUNG        = 200 ;    //배변.
	public static final String TITLE_DUNG       = "배변 체크";
	
	public static final int TYPE_STATISTICS_CALORIE = 201;
	

	public final static int TYPE_INFO_BREAKFAST = 300; // 아침식사.
	public final static int TYPE_INFO_LUNCH     = 301;     // 점심식사.
	public final static int TYPE_INFO_DINNER    = 302;    // 저녁식사.
	public final static int TYPE_INFO_SNACK     = 303;     //오후간식
	public final static int TYPE_INFO_SPORT     = 304;     //운동사진
	public final static int TYPE_INFO_DIARY_MEMO= 307;   //일기와 메모
	public final static int TYPE_INFO_SNACK_MORNING = 308;     //아침간식
	public final static int TYPE_INFO_SNACK_NIGHT = 309;     //야식
	
	
	public static final int TYPE_INFO_NOTE      = 306;     // 노트사진.

	
	public static final int TYPE_NUTRI_BREAKFAST = 501;
	public static final int TYPE_NUTRI_LUNCH = 502;
	public static final int TYPE_NUTRI_DINNER = 503;
	public static final int TYPE_NUTRI_SNACK_MORNING = 504;
	public static final int TYPE_NUTRI_SNACK = 505;
	public static final int TYPE_NUTRI_SNACK_NIGHT = 506;  
	
	/**
	 * The 400 and 500 series both run breakfast, lunch, dinner, morning snack, afternoon snack,
	 * night snack, an order unlike the base codes, where the morning snack is 8 and the afternoon
	 * snack is 3.
	 */
	public static final int TYPE_TIME_BREAKFAST = 401;
	public static final int TYPE_TIME_LUNCH = 402;
	public static final int TYPE_TIME_DINNER = 403;
	public static final int TYPE_TIME_SNACK_MORNING = 404;
	public static final int TYPE_TIME_SNACK = 405;
	public static final int TYPE_TIME_SNACK_NIGHT = 406;
	
	public final static int TYPE_VIEW_TOP_DATA   = 1000;
    public final static int TYPE_VIEW_BOTTOM_DATA   = 1001;
    public final static int TYPE_VIEW_LINE   = 1002;
    public final static int TYPE_VIEW_LINE_EMPTY   = 1003;
	
    public final static int TYPE_SHARE_LOCK		= 999;
    
	/**
	 * Only the info codes yield a title; base codes such as TYPE_BREAKFAST and every other value
	 * fall through to an empty string. The sport case builds its title from TITLE_SPORT plus a
	 * suffix, while the morning snack, night snack, diary memo and note cases return their own
	 * literals.
	 */
	public static String getTitleKind(int kind) {
		switch(kind) {
		// INFO
		case TYPE_INFO_BREAKFAST:
			return TITLE_BREAKFAST;
		case TYPE_INFO_LUNCH:
			return TITLE_LUNCH;
		case TYPE_INFO_DINNER:
			return TITLE_DINNER;
		case TYPE_INFO_SNACK:
			return TITLE_SNACK;
		case TYPE_INFO_SPORT:
			return TITLE_SPORT +" 사진";
		case TYPE_INFO_DIARY_MEMO:
			return "일기 & 메모";
		case TYPE_INFO_SNACK_MORNING:
			return "아침간식";
		case TYPE_INFO_SNACK_NIGHT:
			return "야식 사진";
			

		// INFO NOTE
		case TYPE_INFO_NOTE:
			return "노트 사진";
		}
		return "";
	}
	
	public final static String TITLE_DITE_MEMO = "일기&메모";
}
