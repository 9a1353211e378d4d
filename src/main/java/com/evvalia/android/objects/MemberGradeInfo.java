/*
 * Holds a member's grade and three permission values as Gson reads them from JSON, each field
 * mapped to an upper-case key by @SerializedName. Gson fills the private fields directly, so
 * parsing does not need the setters. All values stay raw strings with no interpretation here, and
 * toString joins them for logging.
 */
package com.evvalia.android.objects;

import com.google.gson.annotations.SerializedName;

public class MemberGradeInfo {

	/**
	 * Matching uses the annotation value, not the field name; a JSON key that differs from it
	 * leaves the field null.
	 */
	@SerializedName("RESULT")
	private String result; // N : 데이터가 없는 경우, Y : 성공
	
	@SerializedName("MEM_GRADE")
	private String memberGrade; // 등급
	
	@SerializedName("MEM_REG_BOARD")
	private String memberRegBoard; // 게시글 작성 권한
	
	@SerializedName("MEM_REG_REPLY")
	private String memberRegReply; // 답글 작성(댓글 작성) 권한
	
	@SerializedName("MEM_ATTEN")
	private String memberRegAtten; // 출첵, 식단등록 or 사진 등록 권한
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("{ result = " + result + "\n");
		sb.append(" , memberGrade = " + memberGrade + "\n");
		sb.append(" , memberRegBoard = " + memberRegBoard + "\n");
		sb.append(" , memberRegReply = " + memberRegReply + "\n");
		sb.append(" , memberRegAtten = " + memberRegAtten + " }");
	
		return sb.toString();
	}
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMemberGrade() {
		return memberGrade;
	}

	public void setMemberGrade(String memberGrade) {
		this.memberGrade = memberGrade;
	}

	public String getMemberRegBoard() {
		return memberRegBoard;
	}

	public void setMemberRegBoard(String memberRegBoard) {
		this.memberRegBoard = memberRegBoard;
	}

	public String getMemberRegReply() {
		return memberRegReply;
	}

	public void setMemberRegReply(String memberRegReply) {
		this.memberRegReply = memberRegReply;
	}

	public String getMemberRegAtten() {
		return memberRegAtten;
	}

	public void setMemberRegAtten(String memberRegAtten) {
		this.memberRegAtten = memberRegAtten;
	}

}
