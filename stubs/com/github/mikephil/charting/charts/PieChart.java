// Stand-in for MPAndroidChart's PieChart: draws the slices of its one data set around a hole,
// each with its label and value; a slice with a sub-label shows it and its share underneath.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {

	private boolean usePercentValues;
	private boolean drawHole = true;
	private float holeRadius = 50f;
	private int transparentCircleColor = Color.WHITE;
	private int transparentCircleAlpha = 100;
	private float transparentCircleRadius = 55f;
	private boolean drawCenterText = true;
	private float rotationAngle = 270f;
	private boolean rotationEnabled = true;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether the values shown are each slice's percent of the whole. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	/** Hole radius in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		transparentCircleAlpha = alpha;
	}

	/** Radius of the see-through ring around the hole, in percent of the pie's radius. */
	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	/** Angle in degrees, clockwise from three o'clock, where the first slice starts. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	@Override
	protected void collectLegend(List<String> labels, List<Integer> colors) {
		PieDataSet set = (PieDataSet) data.getSet(0);
		for (int i = 0; i < set.getValues().size(); i++) {
			labels.add(set.getValues().get(i).getLabel());
			colors.add(set.getColor(i));
		}
	}

	@Override
	protected void drawChart(Canvas canvas, RectF content) {
		PieDataSet set = (PieDataSet) data.getSet(0);
		List<PieEntry> entries = set.getValues();
		float total = 0;
		for (PieEntry e : entries)
			total += e.getY();
		if (!(total > 0))
			return;
		float radius = Math.min(content.width(), content.height()) / 2 - set.getSelectionShift() * density;
		float cx = content.centerX(), cy = content.centerY();
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float gap = set.getSliceSpace() * density;

		float angle = rotationAngle;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getY() / total * 360f;
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
		// The gaps are drawn as white spokes between slices; a slice narrower than the gap keeps none.
		if (gap > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(gap);
			paint.setColor(Color.WHITE);
			angle = rotationAngle;
			for (PieEntry e : entries) {
				float sweep = e.getY() / total * 360f;
				boolean thin = (float) Math.toRadians(sweep) * radius < gap;
				if (!(thin && set.isAutomaticallyDisableSliceSpacingEnabled())) {
					double a = Math.toRadians(angle);
					canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, paint);
				}
				angle += sweep;
			}
			paint.setStrokeWidth(density);
		}
		paint.setStyle(Paint.Style.FILL);
		if (drawHole) {
			paint.setColor(transparentCircleColor);
			paint.setAlpha(transparentCircleAlpha);
			canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
		}

		// Label, value and sub-label stacked in the middle of each slice's ring.
		float textRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.6f;
		paint.setTextAlign(Paint.Align.CENTER);
		angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			PieEntry e = entries.get(i);
			float sweep = e.getY() / total * 360f;
			double mid = Math.toRadians(angle + sweep / 2);
			angle += sweep;
			if (e.getY() <= 0)
				continue;
			float x = cx + (float) Math.cos(mid) * textRadius;
			float y = cy + (float) Math.sin(mid) * textRadius;
			paint.setTextSize(set.getValueTextSize() * density);
			float line = paint.getFontSpacing();
			paint.setColor(set.getValueTextColor());
			if (e.getLabel() != null)
				canvas.drawText(e.getLabel(), x, y - line / 2, paint);
			if (set.isDrawValuesEnabled())
				canvas.drawText(formatValue(set, usePercentValues ? e.getY() / total * 100f : e.getY(), e, 0), x, y + line / 2, paint);
			if (e.getSubLabel() != null)
				canvas.drawText(e.getSubLabel() + " " + Math.round(e.getSubValue()) + "%", x, y + line * 1.5f, paint);
		}
	}
}
