// Stand-in for MPAndroidChart's PieEntry: one slice with its label. The app also gives a slice a
// sub-label with a share of its own (sugar within carbohydrate), drawn under the slice's label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

	private final String label;
	private final String subLabel;
	private final float subValue;

	public PieEntry(float value, String label) {
		this(value, label, null, 0f);
	}

	public PieEntry(float value, String label, String subLabel, float subValue) {
		super(0f, value);
		this.label = label;
		this.subLabel = subLabel;
		this.subValue = subValue;
	}

	public String getLabel() {
		return label;
	}

	public String getSubLabel() {
		return subLabel;
	}

	public float getSubValue() {
		return subValue;
	}
}
