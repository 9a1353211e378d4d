package com.app.integration.app.info;

import com.google.gson.annotations.SerializedName;

/**
 * 앱 정보를 조회후 받은 정보 object
 *
 * APP 최신 버전 데이터
 */
public class AppInfoObject {

	private int result;						//결과
	/**
	 * Each annotated field reads the snake_case key named here, so the Java name can change
	 * without touching the JSON.
	 */
	@SerializedName("active_yn")
	private String activeYn;				//서버 허용 여부
	@SerializedName("new_url")
	private String newUrl;					//재설치시 APP 주소(업데이트)
	@SerializedName("update_msg")
	private String updateMsg;				//업데이트 메시지
	/**
	 * The flags ending in Yn are kept as strings, not booleans. A missing key leaves null, so
	 * comparisons should put the literal first to avoid a NullPointerException.
	 */
	@SerializedName("update_yn")
	private String updateYn;				//업데이트 여부
	/**
	 * This count is numeric, so an absent key reads as 0 and a non-numeric value makes Gson fail
	 * the whole parse.
	 */
	@SerializedName("view_cnt")
	private int    viewCnt;					//업데이트 스킵 카운트
	@SerializedName("close_yn")
	private String closeYn;					//APP 강제 종료 여부
	/**
	 * It is public with no accessor, so it can only be read as a field.
	 */
	@SerializedName("new_update_app_ver")
	public String storeAppVer;				//스토어 최신 버전
	@SerializedName("version_msg")
	private String versionMsg;				//구버전 업데이트 메시지
	@SerializedName("end_update_yn")
	private String endUpdateYn;				//만료 상품으로 인한 업데이트 여부
	/**
	 * Unlike viewCnt, this count stays a string, so any numeric use needs parsing and null
	 * handling.
	 */
	@SerializedName("end_view_cnt")
	private String endViewCnt;				//만료시 스킵 카운트
	@SerializedName("end_url")
	private String endUrl;					//만료시 스토어로 이동할 주소
	@SerializedName("end_pop_url")
	private String endPopUrl;				//만료시 welcome 화면에 띄울 팝업 URL
	@SerializedName("end_msg")
	private String endMsg;					//만료시 강제종료 메시지
	@SerializedName("inspect_yn")
	private String inspectYn;				//점검 여부
	@SerializedName("main_yn")
	private String mainYn;					//상점 메인 여부
	@SerializedName("end_bidx")
	private String endBIdx;					//상품 만료를 위한 서비스 인덱스
	/**
	 * This is also bound by field name, to the JSON key "url".
	 */
	private String url;						//url

	@Override
	public String toString() {
		// Every field is printed, so null values show as the text "null" rather than being
		// skipped.
		return AppInfoObject.class.getName()
				+ ".result = " + result
				+ "\n.result = " + result
				+ "\n.activeYn = " + activeYn
				+ "\n.newUrl = " + newUrl
				+ "\n.updateMsg = " + updateMsg
				+ "\n.updateYn = " + updateYn
				+ "\n.viewCnt = " + viewCnt
				+ "\n.closeYn = " + closeYn
				+ "\n.url = " + url
				+ "\n.versionMsg = " + versionMsg
				+ "\n.endUpdateYn = " + endUpdateYn
				+ "\n.endViewCnt = " + endViewCnt
				+ "\n.endUrl = " + endUrl
				+ "\n.endPopUrl = " + endPopUrl
				+ "\n.endMsg = " + endMsg
				+ "\n.inspectYn = " + inspectYn
				+ "\n.mainYn = " + mainYn
				+ "\n.endBIdx = " + endBIdx
				+ "\n.storeAppVer = " + storeAppVer;
	}

	/**
	 * 앱 정보 로딩 성공 유무
	 *
	 * @return 앱 정보 로딩 성공 유무
	 */
	public int getResult() {
		return result;
	}

	/**
	 * 앱 정보 로딩 성공 유무 저장
	 *
	 * @param result 앱 정보 로딩 성공 유무
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * 현재 앱 사용 가부
	 *
	 * @return 현재 앱 사용 가부
	 */
	public String getActiveYn() {
		return activeYn;
	}

	/**
	 * 현재 앱 사용 가부 저장
	 *
	 * @param activeYn 현재 앱 사용 가부
	 */
	public void setActiveYn(String activeYn) {
		this.activeYn = activeYn;
	}

	/**
	 * 새로운 버전이 있을 경우 주소
	 *
	 * @return 새로운 버전이 있을 경우 주소
	 */
	public String getNewUrl() {
		return newUrl;
	}

	/**
	 * 새로운 버전이 있을 경우 주소 저장
	 *
	 * @param newUrl 새로운 버전이 있을 경우 주소
	 */
	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}

	/**
	 * 업데이트 문구
	 *
	 * @return 업데이트 문구
	 */
	public String getUpdateMsg() {
		return updateMsg;
	}

	/**
	 * 업데이트 문구 저장
	 *
	 * @param updateMsg 업데이트 문구
	 */
	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

	/**
	 * 업데이트 여부
	 *
	 * @return 업데이트 여부
	 */
	public String getUpdateYn() {
		return updateYn;
	}

	/**
	 * 업데이트 여부 저장
	 *
	 * @param updateYn 업데이트 여부
	 */
	public void setUpdateYn(String updateYn) {
		this.updateYn = updateYn;
	}

	/**
	 * 업데이트 스킵 카운트
	 *
	 * @return 업데이트 스킵 카운트
	 */
	public int getViewCnt() {
		return viewCnt;
	}

	/**
	 * 업데이트 스킵 카운트 저장
	 *
	 * @param viewCnt 업데이트 스킵 카운트
	 */
	public void setViewCnt(int viewCnt) {
		this.viewCnt = viewCnt;
	}

	/**
	 * 현재 앱 종료 여부
	 *
	 * @return 현재 앱 종료 여부
	 */
	public String getCloseYn() {
		return closeYn;
	}

	/**
	 * 현재 앱 종료 여부 저장
	 *
	 * @param closeYn 현재 앱 종료 여부
	 */
	public void setCloseYn(String closeYn) {
		this.closeYn = closeYn;
	}

	/**
	 * 서버 주소
	 *
	 * @return 서버 주소
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 서버 주소 저장
	 *
	 * @param url 서버 주소
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 구버전 업데이트 문구
	 *
	 * @return 구버전 업데이트 문구
	 */
	public String getVersionMsg() {
		return versionMsg;
	}

	/**
	 * 구버전 업데이트 문구 저장
	 *
	 * @param versionMsg 구버전 업데이트 문구
	 */
	public void setVersionMsg(String versionMsg) {
		this.versionMsg = versionMsg;
	}

	/**
	 * 기간 만료시 업데이트 여부
	 *
	 * @return 기간 만료시 업데이트 여부
	 */
	public String getEndUpdateYn() {
		return endUpdateYn;
	}

	/**
	 * 기간 만료시 업데이트 여부 저장
	 *
	 * @param endUpdateYn 기간 만료시 업데이트 여부
	 */
	public void setEndUpdateYn(String endUpdateYn) {
		this.endUpdateYn = endUpdateYn;
	}

	/**
	 * 기간 만료시 스킵 카운트
	 *
	 * @return 기간 만료시 스킵 카운트
	 */
	public String getEndViewCnt() {
		return endViewCnt;
	}

	/**
	 * 기간 만료시 스킵 카운트 저장
	 *
	 * @param endViewCnt 기간 만료시 스킵 카운트
	 */
	public void setEndViewCnt(String endViewCnt) {
		this.endViewCnt = endViewCnt;
	}

	/**
	 * 기간 만료시 다운로드할 앱 주소
	 *
	 * @return 기간 만료시 다운로드할 앱 주소
	 */
	public String getEndUrl() {
		return endUrl;
	}

	/**
	 * 기간 만료시 다운로드할 앱 주소 저장
	 *
	 * @param endUrl 기간 만료시 다운로드할 앱 주소
	 */
	public void setEndUrl(String endUrl) {
		this.endUrl = endUrl;
	}

	/**
	 * 기간 만료시 보여줄 팝업 주소
	 *
	 * @return 기간 만료시 보여줄 팝업 주소
	 */
	public String getEndPopUrl() {
		return endPopUrl;
	}

	/**
	 * 기간 만료시 보여줄 팝업 주소 저장
	 *
	 * @param endPopUrl 기간 만료시 보여줄 팝업 주소
	 */
	public void setEndPopUrl(String endPopUrl) {
		this.endPopUrl = endPopUrl;
	}

	/**
	 * 기간 만료시 보여줄 업데이트 메시지
	 *
	 * @return 기간 만료시 보여줄 업데이트 메시지
	 */
	public String getEndMsg() {
		return endMsg;
	}

	/**
	 * 기간 만료시 보여줄 업데이트 메시지 저장
	 *
	 * @param endMsg 기간 만료시 보여줄 업데이트 메시지
	 */
	public void setEndMsg(String endMsg) {
		this.endMsg = endMsg;
	}

	/**
	 * 점검 여부
	 *
	 * @return 점검 여부
	 */
	public String getInspectYn() {
		return inspectYn;
	}

	/**
	 * 점검 여부 저장
	 *
	 * @param inspectYn 점검 여부
	 */
	public void setInspectYn(String inspectYn) {
		this.inspectYn = inspectYn;
	}

	/**
	 * 메인 사이트 여부
	 *
	 * @return 메인 사이트 여부
	 */
	public String getMainYn() {
		return mainYn;
	}

	/**
	 * 메인 사이트 여부 저장
	 *
	 * @param mainYn 메인 사이트 여부
	 */
	public void setMainYn(String mainYn) {
		this.mainYn = mainYn;
	}

	/**
	 * 만료된 상품을 탐지하기 위한 서비스 인덱스
	 *
	 * @return 만료된 상품을 탐지하기 위한 서비스 인덱스
	 */
	public String getEndBIdx() {
		return endBIdx;
	}

	/**
	 * 만료된 상품을 탐지하기 위한 서비스 인덱스 저장
	 *
	 * @param endBIdx 만료된 상품을 탐지하기 위한 서비스 인덱스
	 */
	public void setEndBIdx(String endBIdx) {
		this.endBIdx = endBIdx;
	}
}
