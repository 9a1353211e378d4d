// Stand-in for MPAndroidChart's BarData: the bar series of a bar chart and their bar width.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

	private float barWidth = 0.85f;

	public BarData(IBarDataSet... dataSets) {
		super(Arrays.asList(dataSets));
	}

	public BarData(List<IBarDataSet> dataSets) {
		super(dataSets);
	}

	/** Width of one bar in x-axis units. */
	public void setBarWidth(float width) {
		barWidth = width;
	}

	public float getBarWidth() {
		return barWidth;
	}

	/** Width of one group: a bar and the space after it for each set, plus the group space. */
	public float getGroupWidth(float groupSpace, float barSpace) {
		return dataSets.size() * (barWidth + barSpace) + groupSpace;
	}
}
