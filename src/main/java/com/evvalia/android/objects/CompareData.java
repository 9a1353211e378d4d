/*
 * Holds parallel lists of x-axis labels and chart Entry values, handed over by reference; nothing
 * keeps their lengths equal.
 */
package com.evvalia.android.objects;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * 비교 그래프 한 계열: x 축 라벨과 값.
 */
public class CompareData {

	private ArrayList<String> xVals;
	private ArrayList<Entry> values;

	public ArrayList<String> getxVals() {
		return xVals;
	}

	public void setxVals(ArrayList<String> xVals) {
		this.xVals = xVals;
	}

	public ArrayList<Entry> getValues() {
		return values;
	}

	public void setValues(ArrayList<Entry> values) {
		this.values = values;
	}
}
