package com.alretro.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Curves through the graphs' values. The app keeps temperatures shifted up by 40, so the axis reads
 * value - 40 in degrees C, unless setH(true) makes it a humidity graph labelled with the values as they are.
 */
public class CurveGraphView extends GraphView {
	boolean isH = false;

	public CurveGraphView(Context context, CurveGraphVO vo) {
		super(context, vo);
	}

	public void setH(boolean isH) {
		this.isH = isH;
	}

	@Override
	String label(float value) {
		return super.label(isH ? value : value - 40);
	}

	@Override
	void drawGraph(Canvas canvas, Graph graph) {
		// a smooth curve: through the middle of each pair of points, bent towards the points themselves
		Path path = new Path();
		float[] values = graph.coordinateArr;
		path.moveTo(placeX(0), valueY(values[0]));
		for (int i = 1; i < values.length; i++) {
			path.quadTo(placeX(i - 1), valueY(values[i - 1]), (placeX(i - 1) + placeX(i)) / 2,
					(valueY(values[i - 1]) + valueY(values[i])) / 2);
		}
		path.lineTo(placeX(values.length - 1), valueY(values[values.length - 1]));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		canvas.drawPath(path, paint);
	}
}
