/*
 * Holds five per-meal float rates plus an integer day count. It has plain accessors and a compact
 * toString for logging.
 */
package com.evvalia.android.objects;

public class StatisFoodRateObject {
	private float breakfastRate;
	private float lunchRate;
	private float dinnerRate;
	private float snackRate;
	private float snackNightRate;
	/**
	 * Integer count kept beside the rates; no computation in this class ties it to them.
	 */
	private int dateNum;
	
	/**
	 * Uses one- or two-letter keys to keep the log line short; dateNum is printed under the label
	 * "dayNum".
	 */
	public String toString(){
		String typeStr = "b = " + breakfastRate;
		typeStr += ",l = " + lunchRate;
		typeStr += ",d = " + dinnerRate;
		typeStr += ",s = " + snackRate;
		typeStr += ",sn = " + snackNightRate;
		typeStr += ",dayNum = " + dateNum;
		return typeStr;		
	}
	
	public float getBreakfastRate() {
		return breakfastRate;
	}
	public void setBreakfastRate(float breakfastRate) {
		this.breakfastRate = breakfastRate;
	}
	public float getLunchRate() {
		return lunchRate;
	}
	public void setLunchRate(float lunchRate) {
		this.lunchRate = lunchRate;
	}
	public float getDinnerRate() {
		return dinnerRate;
	}
	public void setDinnerRate(float dinnerRate) {
		this.dinnerRate = dinnerRate;
	}
	public float getSnackRate() {
		return snackRate;
	}
	public void setSnackRate(float snackRate) {
		this.snackRate = snackRate;
	}

	public int getDateNum() {
		return dateNum;
	}

	public void setDateNum(int dateNum) {
		this.dateNum = dateNum;
	}

	public float getSnackNightRate() {
		return snackNightRate;
	}

	public void setSnackNightRate(float snackNightRate) {
		this.snackNightRate = snackNightRate;
	}

}
