/*
 * Gson-mapped settings response. It holds a popup message, Y/N flag strings, two URLs stored under
 * numeric JSON keys, an emoji version number, and lists of top menu entries, water alert messages
 * and food unit strings. Any key absent from the JSON leaves its field at the Java default.
 */
package com.evvalia.android.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickMenuUrlInfo {
	@SerializedName("CALORIE_POPUP_MSG")
	private String calUploadMessage; // 칼로리 업로드 후 팝업 메시지

	@SerializedName("BOOKMARK_SERVER_SEND")
	private String bookmarkYn; // Y,N

	/**
	 * The field name does not follow the key: JSON key "26" fills quickMenuUrl1, and key "20"
	 * fills quickMenuUrl2.
	 */
	@SerializedName("26")
	private String quickMenuUrl1;

	@SerializedName("20")
	private String quickMenuUrl2;

	@SerializedName("MOV_SERVICE")
	private String vodServiceYN; // 다이어트영상 노출 여부 (Y,N)

	@SerializedName("COMMENTREFRESHYN")
	private String refreshYn; // 댓글 갱신요청 여부

	/**
	 * An int, so an absent key leaves 0.
	 */
	@SerializedName("SIMPLE_EMOJI_VER")
	private int emojiReplyVersion; // 이모티콘

	/**
	 * These public lists have no getters and are read directly. Each one is null when its key is
	 * absent.
	 */
	@SerializedName("TOP_MENU_LIST")
	public List<TopMenuList> topMenuLists; // 상단 퀵메뉴

	@SerializedName("WATER_ALT_MSG")
	public List<WaterAltMsg> waterAltMsg; // 물 알림 메세지

	@SerializedName("FOOD_UNIT_BASIC")
	public List<String> foodUnitBasicLists; // 단위명 리스트

	@SerializedName("FOOD_UNIT_HAN")
	public List<String> foodUnitHanLists; // 한글 초성 리스트

	/**
	 * static, so Gson can build each entry without an enclosing QuickMenuUrlInfo instance.
	 */
	public static class TopMenuList {
		@SerializedName("MENU_NAME")
		public String menuName; // 이름

		@SerializedName("LINKURL")
		public String linkUrl; // 링크주소
	}

	/**
	 * Also static. Each alert pairs an int index with its message, and an absent ALT_IDX leaves 0.
	 */
	public static class WaterAltMsg {
		@SerializedName("ALT_IDX")
		public int altIdx; // idx 값

		@SerializedName("ALT_MSG")
		public String altMsg; // 메세지 값
	}

	public String getCalUploadMessage() {
		return calUploadMessage;
	}

	public void setCalUploadMessage(String calUploadMessage) {
		this.calUploadMessage = calUploadMessage;
	}

	public String getBookmarkYn() {
		return bookmarkYn;
	}

	public void setBookmarkYn(String bookmarkYn) {
		this.bookmarkYn = bookmarkYn;
	}

	public String getRefreshYn() {
		return refreshYn;
	}

	public void setRefreshYn(String refreshYn) {
		this.refreshYn = refreshYn;
	}

	/**
	 * Prints only the two URLs, emojiReplyVersion and refreshYn. The other flags and the lists are
	 * left out.
	 */
	@Override
	public String toString() {
		String result = "{ quickMenuUrl1 = " + quickMenuUrl1 + "\n";
		result += " , quickMenuUrl2 = " + quickMenuUrl2 + "\n";
		result += " , emojiReplyVersion = " + emojiReplyVersion + "\n";
		result += " , refreshYn = " + refreshYn + "\n";
		return result;
	}

	public String getQuickMenuUrl1() {
		return quickMenuUrl1;
	}

	public void setQuickMenuUrl1(String quickMenuUrl1) {
		this.quickMenuUrl1 = quickMenuUrl1;
	}

	public String getQuickMenuUrl2() {
		return quickMenuUrl2;
	}

	public void setQuickMenuUrl2(String quickMenuUrl2) {
		this.quickMenuUrl2 = quickMenuUrl2;
	}

	public String getVodServiceYN() {
		return vodServiceYN;
	}

	public void setVodServiceYN(String vodServiceYN) {
		this.vodServiceYN = vodServiceYN;
	}

	public int getEmojiReplyVersion() {
		return emojiReplyVersion;
	}

	public List<String> getFoodUnitBasicLists() {
		return foodUnitBasicLists;
	}

	public void setFoodUnitBasicLists(List<String> foodUnitBasicLists) {
		this.foodUnitBasicLists = foodUnitBasicLists;
	}

	public List<String> getFoodUnitHanLists() {
		return foodUnitHanLists;
	}

	public void setFoodUnitHanLists(List<String> foodUnitHanLists) {
		this.foodUnitHanLists = foodUnitHanLists;
	}
}
