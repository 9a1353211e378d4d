/*
 * Gson-mapped member record from a login response. Each field takes the JSON key named in its
 * @SerializedName. Two marketing-consent flags default to "N" and are exposed both as raw strings
 * and as booleans.
 */
package com.evvalia.android.objects;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class NewMenuberInfo {
	@SerializedName("RESULT")
	private String result; // 로그인 결과

	@SerializedName("THUMBNAIL")
	private String thumbnailUrl; // 이미지주소

	@SerializedName("MEMGRADE")
	private String memberGrade; // 회원등급

	@SerializedName("EMAIL")
	private String email; // 메일주소

	@SerializedName("NICKNAME")
	private String nickName; // 닉네임

	@SerializedName("RESOLUTION")
	private String resolution; // 다짐

	@SerializedName("SNSFLAG")
	private String snsflag; // SNS 가입 여부

	@SerializedName("RESOLUTION_YN")
	private String resolutionYn; // 다짐설정여부

	@SerializedName("CHKDATE")
	private String chkDate; // 가입일

	@SerializedName("EMAIL_MAYN")
	private String emailMaYn = "N"; // 이메일 마케팅 수신여부

	@SerializedName("SMS_MAYN")
	private String smsMaYn = "N"; // SMS 마케팅 수신여부

	@Override
	public String toString() {
		String result = "{ result = " + this.result + "\n";
		result += " , thumbnailUrl = " + this.thumbnailUrl + "\n";
		result += " , memberGrade = " + this.memberGrade + "\n";
		result += " , resolution = " + this.resolution + "\n";
		result += " , resolution = " + this.resolutionYn + "\n";
		result += " , email = " + this.email + "\n";
		result += " , snsflag = " + this.snsflag + "\n";
		result += " , emailMaYn = " + this.emailMaYn + "\n";
		result += " , smsMaYn = " + this.smsMaYn + "\n";
		result += " , chkDate = " + this.chkDate + "\n";
		result += " , nickName = " + this.nickName + " }";
		return result;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getMemberGrade() {
		return memberGrade;
	}

	public void setMemberGrade(String memberGrade) {
		this.memberGrade = memberGrade;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getSnsflag() {
		return snsflag;
	}

	public void setSnsflag(String snsflag) {
		this.snsflag = snsflag;
	}

	public String getResolutionYn() {
		return resolutionYn;
	}

	public void setResolutionYn(String resolutionYn) {
		this.resolutionYn = resolutionYn;
	}

	public boolean isEmailMaYn() {
		// True only for "Y" in either case. Null and "" return false, and the isEmpty check keeps
		// equalsIgnoreCase from running on null. Example: "y" gives true, "N" gives false, null
		// gives false.
		return !TextUtils.isEmpty(emailMaYn) && emailMaYn.equalsIgnoreCase("Y") ? true
				: false;
	}

	public String getEmailMaYn() {
		return emailMaYn;
	}

	public void setEmailMaYn(String emailMaYn) {
		this.emailMaYn = emailMaYn;
	}

	public boolean isSMSMaYn() {
		// Same rule as isEmailMaYn, applied to smsMaYn: only "Y" or "y" gives true.
		return !TextUtils.isEmpty(smsMaYn) && smsMaYn.equalsIgnoreCase("Y") ? true
				: false;
	}

	public String getSMSMaYn() {
		return smsMaYn;
	}

	public void setSMSMaYn(String smsMaYn) {
		this.smsMaYn = smsMaYn;
	}

	/**
	 * No setter exists, so chkDate is filled through deserialization.
	 */
	public String getChkDate() {
		return chkDate;
	}
}
