// Stand-in for MPAndroidChart's BarLineChartBase: the part line and bar charts share. It keeps
// the left and right y-axes and the grid settings, and draws the grid, axis labels and limit
// lines around the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private boolean drawGridBackground;
	private int gridBackgroundColor = Color.rgb(240, 240, 240);
	/**
	 * dragEnabled, scaleEnabled and pinchZoom are only stored in this stub and no touch code reads
	 * them; in MPAndroidChart they turn dragging, scaling and pinch zoom on or off.
	 */
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean pinchZoom;

	/** The x and y ranges of the current drawing and the area they map to. */
	protected float xMin, xMax, yMin, yMax;
	protected RectF area;
	private float yStep;
	/** Value texts of the current drawing: text, x, y, size, colour. */
	private final List<Object[]> pendingValues = new ArrayList<Object[]>();

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	/** Smallest and largest x the data takes up. */
	protected float[] dataXRange() {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < data.getDataSetCount(); i++) {
			for (Entry e : data.getSet(i).getValues()) {
				min = Math.min(min, e.getX());
				max = Math.max(max, e.getX());
			}
		}
		return new float[] { min, max };
	}

	/** Draws the data sets, mapped with {@link #px} and {@link #py}. */
	protected abstract void drawData(Canvas canvas);

	protected float px(float x) {
		return area.left + (x - xMin) / (xMax - xMin) * area.width();
	}

	protected float py(float y) {
		return area.bottom - (y - yMin) / (yMax - yMin) * area.height();
	}

	@Override
	protected void drawChart(Canvas canvas, RectF content) {
		XAxis xAxis = getXAxis();
		float[] xRange = dataXRange();
		xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : xRange[0];
		xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : xRange[1];
		if (xMax <= xMin)
			xMax = xMin + 1;

		float dataMin = 0, dataMax = 0;
		for (int i = 0; i < data.getDataSetCount(); i++) {
			for (Entry e : data.getSet(i).getValues()) {
				dataMin = Math.min(dataMin, e.getY());
				dataMax = Math.max(dataMax, e.getY());
			}
		}
		yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : dataMin;
		yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : dataMax + (dataMax - dataMin) * 0.1f;
		if (yMax <= yMin)
			yMax = yMin + 1;

		// Y labels at a round step, e.g. 0, 500, 1000 … for a range of 0 to 2378.
		double raw = (yMax - yMin) / 5.0;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double n = raw / magnitude;
		yStep = (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);

		// Room for the labels: y labels left (and right), x labels on the x-axis side.
		paint.setTextSize(axisLeft.getTextSize() * density);
		float yLabelWidth = 0;
		for (float value = firstYLabel(); value <= yMax; value += yStep)
			yLabelWidth = Math.max(yLabelWidth, paint.measureText(axisLeft.getFormattedLabel(value)));
		yLabelWidth += 6f * density;
		paint.setTextSize(xAxis.getTextSize() * density);
		float xLabelHeight = paint.getFontSpacing() + 4f * density;
		boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		area = new RectF(
				content.left + (axisLeft.isEnabled() ? yLabelWidth : 0),
				content.top + (xAxis.isEnabled() && !xBottom ? xLabelHeight : 0) + 8f * density,
				content.right - (axisRight.isEnabled() ? yLabelWidth : 8f * density),
				content.bottom - (xAxis.isEnabled() && xBottom ? xLabelHeight : 0));

		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(area, paint);
		}
		drawYAxes(canvas, yLabelWidth);
		if (xAxis.isEnabled())
			drawXAxis(canvas, xBottom);
		if (axisLeft.isDrawLimitLinesBehindDataEnabled())
			drawLimitLines(canvas);
		// Shapes are kept to the plot area (a little wider, so dots on its edge stay whole); their
		// value texts are drawn afterwards, over the edges.
		pendingValues.clear();
		canvas.save();
		canvas.clipRect(area.left - 6f * density, content.top, area.right + 6f * density, area.bottom);
		drawData(canvas);
		canvas.restore();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		for (Object[] value : pendingValues) {
			paint.setTextSize((Float) value[3]);
			paint.setColor((Integer) value[4]);
			canvas.drawText((String) value[0], (Float) value[1], (Float) value[2], paint);
		}
		if (!axisLeft.isDrawLimitLinesBehindDataEnabled())
			drawLimitLines(canvas);
	}

	private float firstYLabel() {
		return (float) (Math.ceil(yMin / yStep) * yStep);
	}

	private void drawYAxes(Canvas canvas, float labelWidth) {
		paint.setStrokeWidth(density);
		for (float value = firstYLabel(); value <= yMax; value += yStep) {
			float y = py(value);
			if (axisLeft.isDrawGridLinesEnabled()) {
				float[] dash = axisLeft.getGridDash();
				paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] { dash[0] * density, dash[1] * density }, dash[2] * density));
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(area.left, y, area.right, y, paint);
				paint.setPathEffect(null);
			}
			paint.setStyle(Paint.Style.FILL);
			if (axisLeft.isEnabled()) {
				paint.setTextSize(axisLeft.getTextSize() * density);
				paint.setColor(axisLeft.getTextColor());
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(axisLeft.getFormattedLabel(value), area.left - 3f * density, y + paint.getTextSize() / 3, paint);
			}
			// The right-axis labels here repeat the left axis's values at the left axis's
			// positions; MPAndroidChart gives the right axis its own range from the data sets
			// bound to it.
			if (axisRight.isEnabled()) {
				paint.setTextSize(axisRight.getTextSize() * density);
				paint.setColor(axisRight.getTextColor());
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(axisRight.getFormattedLabel(value), area.right + 3f * density, y + paint.getTextSize() / 3, paint);
			}
		}
		paint.setColor(Color.GRAY);
		if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled())
			canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
		if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled())
			canvas.drawLine(area.right, area.top, area.right, area.bottom, paint);
		if (axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0)
			canvas.drawLine(area.left, py(0), area.right, py(0), paint);
	}

	private void drawXAxis(Canvas canvas, boolean bottom) {
		XAxis xAxis = getXAxis();
		paint.setTextSize(xAxis.getTextSize() * density);
		paint.setTextAlign(Paint.Align.CENTER);
		// Widen the step by whole granules until the labels fit side by side.
		float granule = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
		float labelWidth = paint.measureText(xAxis.getFormattedLabel(xMax)) + 6f * density;
		int fit = Math.max(1, (int) (area.width() / labelWidth));
		float step = granule * Math.max(1, (int) Math.ceil((xMax - xMin) / granule / fit));
		float baseline = bottom ? area.bottom + paint.getFontSpacing() : area.top - 4f * density;
		for (float value = (float) Math.ceil(xMin / step) * step; value <= xMax; value += step) {
			float x = px(value);
			if (xAxis.isDrawGridLinesEnabled()) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(x, area.top, x, area.bottom, paint);
			}
			paint.setColor(xAxis.getTextColor());
			canvas.drawText(xAxis.getFormattedLabel(value), x, baseline, paint);
		}
		if (xAxis.isDrawAxisLineEnabled()) {
			paint.setColor(Color.GRAY);
			float y = bottom ? area.bottom : area.top;
			canvas.drawLine(area.left, y, area.right, y, paint);
		}
	}

	private void drawLimitLines(Canvas canvas) {
		// Only the left axis's limit lines are drawn in this stub; MPAndroidChart also draws limit
		// lines set on the right axis and the x-axis.
		for (LimitLine line : axisLeft.getLimitLines()) {
			if (line.getLimit() < yMin || line.getLimit() > yMax)
				continue;
			float y = py(line.getLimit());
			float[] dash = line.getDash();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(line.getLineWidth() * density);
			paint.setColor(line.getLineColor());
			paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] { dash[0] * density, dash[1] * density }, dash[2] * density));
			canvas.drawLine(area.left, y, area.right, y, paint);
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(density);
			if (line.getTextSize() > 0 && line.getLabel() != null && line.getLabel().length() > 0) {
				paint.setTextSize(line.getTextSize() * density);
				paint.setColor(line.getTextColor());
				paint.setTextAlign(Paint.Align.RIGHT);
				boolean below = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
				canvas.drawText(line.getLabel(), area.right - 2f * density, below ? y + paint.getTextSize() + 2f * density : y - 4f * density, paint);
			}
		}
	}

	/**
	 * Keeps a value's text to be drawn centred above a point, when its data set draws values and
	 * the point lies in the x range.
	 */
	protected void drawValue(Canvas canvas, DataSet<?> set, int setIndex, Entry e, float x, float y) {
		if (!set.isDrawValuesEnabled() || x < area.left - 1 || x > area.right + 1)
			return;
		String text = formatValue(set, e.getY(), e, setIndex);
		if (text == null || text.length() == 0)
			return;
		pendingValues.add(new Object[] { text, x, y - 4f * density, set.getValueTextSize() * density, set.getValueTextColor() });
	}
}
