// Stand-in for MPAndroidChart's ComponentBase: what every chart part has (shown or not, text).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	private boolean enabled = true;
	private float textSize = 10f;
	private int textColor = Color.BLACK;
	private float yOffset = 5f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Text size in dp. */
	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	/** Vertical offset in dp. */
	public void setYOffset(float offset) {
		yOffset = offset;
	}

	public float getYOffset() {
		return yOffset;
	}
}
