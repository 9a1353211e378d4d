// Stand-in for MPAndroidChart's LineDataSet: one line with a dot at each point.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

	private float lineWidth = 1f;
	private float circleRadius = 4f;
	private int circleColor = Color.rgb(140, 234, 255);

	public LineDataSet(List<Entry> values, String label) {
		super(values, label);
	}

	/**
	 * No cap here; MPAndroidChart limits the width to at most 10.
	 */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}
}
