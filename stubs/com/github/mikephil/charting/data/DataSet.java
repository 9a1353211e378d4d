// Stand-in for MPAndroidChart's DataSet: the entries of one series and how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

	private List<T> values;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();
	private IValueFormatter valueFormatter;
	private float valueTextSize = 10f;
	private int valueTextColor = Color.BLACK;
	private boolean drawValues = true;
	private boolean highlightEnabled = true;

	protected DataSet(List<T> values, String label) {
		this.values = values == null ? new ArrayList<T>() : values;
		this.label = label;
		colors.add(Color.rgb(140, 234, 255));
	}

	public void setValues(List<T> values) {
		this.values = values == null ? new ArrayList<T>() : values;
	}

	public List<T> getValues() {
		return values;
	}

	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Colour of the entry at the index; colours repeat when there are fewer than entries. */
	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public void setValueFormatter(IValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	/**
	 * Null until a formatter is set, and a null passed to setValueFormatter is stored;
	 * MPAndroidChart ignores a null there and returns its default formatter when none is set.
	 */
	public IValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}
}
