/*
 * Holds one diary date and five independent boolean marks for that day, all false until set.
 */
package com.evvalia.android.db;

public class DBDiaryCellObject {

	/**
	 * Empty until setDate is called; no date format is enforced.
	 */
	private String  date      	 = "";
	
	private boolean checkMens      = false; //생리.
	private boolean checkReady     = false; //임신 준비
	private boolean checkEgg       = false; //배란.
	private boolean checkBaby      = false; //임신 중.
	private boolean checkDiet      = false; //다이어트
	
	
	/**
	 * Debug text; a line break follows checkEgg, so the output spans two lines and the second line
	 * starts with a comma.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("[ ");
		
		result.append("date = "+date);
		result.append(", checkMens = "+checkMens);
		result.append(", checkReady = "+checkReady);
		result.append(", checkEgg = "+checkEgg+"\n");
		result.append(", checkBaby = "+checkBaby);
		result.append(", checkDiet = "+checkDiet);
		
		result.append("]");
		return result.toString();
	}

	public boolean isCheckMens() {
		return checkMens;
	}

	public void setCheckMens(boolean checkMens) {
		this.checkMens = checkMens;
	}

	public boolean isCheckReady() {
		return checkReady;
	}

	public void setCheckReady(boolean checkReady) {
		this.checkReady = checkReady;
	}

	public boolean isCheckEgg() {
		return checkEgg;
	}

	public void setCheckEgg(boolean checkEgg) {
		this.checkEgg = checkEgg;
	}

	public boolean isCheckBaby() {
		return checkBaby;
	}

	public void setCheckBaby(boolean checkBaby) {
		this.checkBaby = checkBaby;
	}

	public boolean isCheckDiet() {
		return checkDiet;
	}

	public void setCheckDiet(boolean checkDiet) {
		this.checkDiet = checkDiet;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
