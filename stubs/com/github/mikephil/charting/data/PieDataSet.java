// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

	private float sliceSpace = 0f;
	private boolean automaticallyDisableSliceSpacing;
	private float selectionShift = 18f;

	public PieDataSet(List<PieEntry> values, String label) {
		super(values, label);
	}

	/** Gap between slices, in dp. */
	public void setSliceSpace(float space) {
		sliceSpace = space;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/** When set, a slice too thin for the gap is drawn without it. */
	public void setAutomaticallyDisableSliceSpacing(boolean enabled) {
		automaticallyDisableSliceSpacing = enabled;
	}

	public boolean isAutomaticallyDisableSliceSpacingEnabled() {
		return automaticallyDisableSliceSpacing;
	}

	/** Room kept around the pie, in dp. */
	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public float getSelectionShift() {
		return selectionShift;
	}
}
