// Stand-in for MPAndroidChart's Legend: the key of colours and series names under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendForm {
		SQUARE,
		LINE
	}

	public enum LegendVerticalAlignment {
		TOP,
		BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT,
		RIGHT
	}

	public enum LegendOrientation {
		HORIZONTAL,
		VERTICAL
	}

	private LegendForm form = LegendForm.SQUARE;
	private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
	private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
	private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
	private boolean drawInside;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		verticalAlignment = alignment;
	}

	public LegendVerticalAlignment getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		horizontalAlignment = alignment;
	}

	public LegendHorizontalAlignment getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setOrientation(LegendOrientation orientation) {
		this.orientation = orientation;
	}

	public LegendOrientation getOrientation() {
		return orientation;
	}

	/** Whether the legend is drawn over the chart rather than beside it. */
	public void setDrawInside(boolean drawInside) {
		this.drawInside = drawInside;
	}

	public boolean isDrawInsideEnabled() {
		return drawInside;
	}

	/** Space between two entries side by side, in dp. */
	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public float getXEntrySpace() {
		return xEntrySpace;
	}

	/** Space between two entries one above the other, in dp. */
	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public float getYEntrySpace() {
		return yEntrySpace;
	}
}
