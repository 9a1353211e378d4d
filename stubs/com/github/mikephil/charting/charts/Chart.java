// Stand-in for MPAndroidChart's Chart: a plain View that keeps its data, description, legend,
// x-axis and listeners, and draws them at once without animation. A tap is reported to the
// gesture listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

	protected T data;
	/**
	 * The description is handed out for setup but never drawn in this stub; MPAndroidChart draws
	 * an enabled description's text on the chart.
	 */
	private final Description description = new Description();
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private String noDataText = "No chart data available.";
	private boolean touchEnabled = true;
	private OnChartValueSelectedListener selectionListener;
	private OnChartGestureListener gestureListener;
	private final float[] extraOffsets = new float[4];
	private float dragDecelerationFrictionCoef = 0.9f;
	private Highlight[] highlighted;

	protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float density;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void clear() {
		data = null;
		invalidate();
	}

	/** The data is read each time the chart draws; this only asks for a new drawing. */
	public void notifyDataSetChanged() {
		postInvalidate();
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectionListener = listener;
	}

	public void setOnChartGestureListener(OnChartGestureListener listener) {
		gestureListener = listener;
	}

	/** Room added around the chart, in dp. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraOffsets[0] = left;
		extraOffsets[1] = top;
		extraOffsets[2] = right;
		extraOffsets[3] = bottom;
	}

	/**
	 * Stored only; nothing here flings, whereas MPAndroidChart uses this coefficient to slow a
	 * drag fling down.
	 */
	public void setDragDecelerationFrictionCoef(float coef) {
		dragDecelerationFrictionCoef = coef;
	}

	/** Marks the given values; null clears the marks. Marks are not drawn here. */
	public void highlightValues(Highlight[] highs) {
		highlighted = highs;
	}

	/** Draws the chart at once; the easing is not played. */
	public void animateX(int durationMillis, Easing.EasingOption option) {
		invalidate();
	}

	/** Draws the chart at once; the easing is not played. */
	public void animateY(int durationMillis, Easing.EasingOption option) {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled)
			return false;
		if (gestureListener != null) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				gestureListener.onChartSingleTapped(event);
				gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
			}
		}
		// Every lifted touch reports nothing selected here; MPAndroidChart instead looks up the
		// value under the tap, highlights it and calls onValueSelected when one is found.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && selectionListener != null)
			selectionListener.onNothingSelected();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		if (data == null || data.getEntryCount() == 0) {
			paint.setColor(Color.rgb(247, 189, 51));
			paint.setTextSize(12f * density);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		RectF content = new RectF(
				getPaddingLeft() + extraOffsets[0] * density,
				getPaddingTop() + extraOffsets[1] * density,
				getWidth() - getPaddingRight() - extraOffsets[2] * density,
				getHeight() - getPaddingBottom() - extraOffsets[3] * density);
		drawLegend(canvas, content);
		drawChart(canvas, content);
	}

	/** Draws the data into the given area. */
	protected abstract void drawChart(Canvas canvas, RectF content);

	/** Labels and colours the legend shows: one per data set with a label. */
	protected void collectLegend(List<String> labels, List<Integer> colors) {
		for (int i = 0; i < data.getDataSetCount(); i++) {
			DataSet<?> set = data.getSet(i);
			if (set.getLabel() != null) {
				labels.add(set.getLabel());
				colors.add(set.getColor(0));
			}
		}
	}

	/** Draws the legend in its corner and, unless it is drawn inside, takes its room from content. */
	private void drawLegend(Canvas canvas, RectF content) {
		if (!legend.isEnabled())
			return;
		List<String> labels = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		collectLegend(labels, colors);
		if (labels.isEmpty())
			return;
		paint.setTextSize(legend.getTextSize() * density);
		paint.setTextAlign(Paint.Align.LEFT);
		float form = 8f * density;
		float lineHeight = paint.getFontSpacing() + legend.getYEntrySpace() * density;
		boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
		float width = 0;
		for (String label : labels) {
			float w = form + 4f * density + paint.measureText(label);
			width = vertical ? Math.max(width, w) : width + w + legend.getXEntrySpace() * density;
		}
		float height = vertical ? lineHeight * labels.size() : lineHeight;
		boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
		float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? content.right - width : content.left;
		float y = top ? content.top + legend.getYOffset() * density : content.bottom - height - legend.getYOffset() * density;
		for (int i = 0; i < labels.size(); i++) {
			float baseline = y + lineHeight * 0.8f;
			paint.setColor(colors.get(i));
			if (legend.getForm() == Legend.LegendForm.LINE)
				canvas.drawRect(x, baseline - form / 2 - density, x + form, baseline - form / 2 + density, paint);
			else
				canvas.drawRect(x, baseline - form, x + form, baseline, paint);
			paint.setColor(legend.getTextColor());
			canvas.drawText(labels.get(i), x + form + 4f * density, baseline, paint);
			if (vertical)
				y += lineHeight;
			else
				x += form + 4f * density + paint.measureText(labels.get(i)) + legend.getXEntrySpace() * density;
		}
		if (!legend.isDrawInsideEnabled() && !vertical) {
			if (top)
				content.top += height + legend.getYOffset() * density;
			else
				content.bottom -= height + legend.getYOffset() * density;
		}
	}

	/** The text drawn for a value: the data set's formatter, or the number with one decimal. */
	protected String formatValue(DataSet<?> set, float value, Entry entry, int dataSetIndex) {
		if (set.getValueFormatter() != null)
			return set.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
		return String.format("%.1f", value);
	}
}
