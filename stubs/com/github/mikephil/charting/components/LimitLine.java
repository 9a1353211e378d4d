// Stand-in for MPAndroidChart's LimitLine: a marked level across the chart, with a label.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

	public enum LimitLabelPosition {
		RIGHT_TOP,
		RIGHT_BOTTOM
	}

	private final float limit;
	private final String label;
	private float lineWidth = 2f;
	private int lineColor = Color.rgb(237, 91, 91);
	private float[] dash;
	private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	public float getLimit() {
		return limit;
	}

	public String getLabel() {
		return label;
	}

	/** Line width in dp. */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineColor(int color) {
		lineColor = color;
	}

	public int getLineColor() {
		return lineColor;
	}

	/** Draws the line dashed: line and space lengths in dp, and the dash phase. */
	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dash = new float[] { lineLength, spaceLength, phase };
	}

	public float[] getDash() {
		return dash;
	}

	public void setLabelPosition(LimitLabelPosition position) {
		labelPosition = position;
	}

	public LimitLabelPosition getLabelPosition() {
		return labelPosition;
	}
}
