// Stand-in for MPAndroidChart's BarChart: draws each entry as a bar centred on its x, or, once
// groupBars was called, the sets' bars side by side in one group per entry index.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {

	private boolean grouped;
	private float groupFromX, groupSpace, barSpace;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarData getBarData() {
		return data;
	}

	@Override
	public void setData(BarData data) {
		super.setData(data);
		grouped = false;
	}

	/** Puts the bars of entry i of every set into group i, which starts at fromX + i × group width. */
	public void groupBars(float fromX, float groupSpace, float barSpace) {
		grouped = true;
		this.groupFromX = fromX;
		this.groupSpace = groupSpace;
		this.barSpace = barSpace;
	}

	@Override
	protected float[] dataXRange() {
		float[] range = super.dataXRange();
		float half = data.getBarWidth() / 2;
		return new float[] { range[0] - half, range[1] + half };
	}

	@Override
	protected void drawData(Canvas canvas) {
		float barWidth = data.getBarWidth();
		float groupWidth = data.getGroupWidth(groupSpace, barSpace);
		float base = Math.max(yMin, Math.min(0, yMax));
		for (int i = 0; i < data.getDataSetCount(); i++) {
			DataSet<?> set = data.getSet(i);
			for (int j = 0; j < set.getValues().size(); j++) {
				Entry e = set.getValues().get(j);
				float left = grouped
						? groupFromX + j * groupWidth + groupSpace / 2 + i * (barWidth + barSpace) + barSpace / 2
						: e.getX() - barWidth / 2;
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getColor(j));
				float top = py(Math.max(e.getY(), base));
				canvas.drawRect(px(left), top, px(left + barWidth), py(Math.min(e.getY(), base)), paint);
				drawValue(canvas, set, i, e, px(left + barWidth / 2), top);
			}
		}
	}
}
