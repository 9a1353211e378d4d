// Stand-in for MPAndroidChart's AxisBase: an axis's range, labels, grid and limit lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

	private boolean drawAxisLine = true;
	private boolean drawGridLines = true;
	private Float axisMinimum;
	private Float axisMaximum;
	private float granularity = 1f;
	private IAxisValueFormatter valueFormatter;
	private float[] gridDash;
	private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
	private boolean drawLimitLinesBehindData;

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setAxisMinimum(float min) {
		axisMinimum = min;
	}

	/** The minimum the caller set, or null to take it from the data. */
	public Float getAxisMinimum() {
		return axisMinimum;
	}

	public void setAxisMaximum(float max) {
		axisMaximum = max;
	}

	/** The maximum the caller set, or null to take it from the data. */
	public Float getAxisMaximum() {
		return axisMaximum;
	}

	/** Smallest step between two labels. */
	public void setGranularity(float granularity) {
		this.granularity = granularity;
	}

	public float getGranularity() {
		return granularity;
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public IAxisValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	/** Draws the grid lines dashed: line and space lengths in dp, and the dash phase. */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDash = new float[] { lineLength, spaceLength, phase };
	}

	/** Dash line length, space length and phase, or null for solid grid lines. */
	public float[] getGridDash() {
		return gridDash;
	}

	public void addLimitLine(LimitLine line) {
		limitLines.add(line);
	}

	public void removeAllLimitLines() {
		limitLines.clear();
	}

	public List<LimitLine> getLimitLines() {
		return limitLines;
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
		drawLimitLinesBehindData = enabled;
	}

	public boolean isDrawLimitLinesBehindDataEnabled() {
		return drawLimitLinesBehindData;
	}

	/** The label for an axis position: the formatter's text, or the number itself. */
	public String getFormattedLabel(float value) {
		if (valueFormatter != null)
			return valueFormatter.getFormattedValue(value, this);
		return new DecimalFormat("#,##0.##").format(value);
	}
}
