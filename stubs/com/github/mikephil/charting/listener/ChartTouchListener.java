// Stand-in for MPAndroidChart's ChartTouchListener: only its gesture names are used.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {

	public enum ChartGesture {
		NONE,
		SINGLE_TAP
	}
}
