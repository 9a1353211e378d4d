// Stand-in for MPAndroidChart's YAxis: a vertical axis, left or right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	private boolean drawZeroLine;

	public void setDrawZeroLine(boolean enabled) {
		drawZeroLine = enabled;
	}

	public boolean isDrawZeroLineEnabled() {
		return drawZeroLine;
	}
}
