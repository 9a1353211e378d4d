// Stand-in for MPAndroidChart's LineChart: draws each data set as a line with dots.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas) {
		for (int i = 0; i < data.getDataSetCount(); i++) {
			LineDataSet set = (LineDataSet) data.getSet(i);
			Path path = new Path();
			for (int j = 0; j < set.getValues().size(); j++) {
				Entry e = set.getValues().get(j);
				if (j == 0)
					path.moveTo(px(e.getX()), py(e.getY()));
				else
					path.lineTo(px(e.getX()), py(e.getY()));
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * density);
			paint.setColor(set.getColor(0));
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			// Dots are drawn for every set here; MPAndroidChart skips them when a set's circle
			// drawing is off.
			for (Entry e : set.getValues()) {
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, paint);
				drawValue(canvas, set, i, e, px(e.getX()), py(e.getY()) - set.getCircleRadius() * density);
			}
		}
		paint.setStrokeWidth(density);
	}
}
