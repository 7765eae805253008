package com.alretro.graph;

import android.content.Context;
import android.graphics.Canvas;

/** Bars barWidth wide for the graphs' values, on the background colour; the axis reads the values as they are. */
public class BarGraphView extends GraphView {

	public BarGraphView(Context context, BarGraphVO vo) {
		super(context, vo);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(((BarGraphVO) vo).backgroundColor);
		super.onDraw(canvas);
	}

	@Override
	void drawGraph(Canvas canvas, Graph graph) {
		float halfWidth = ((BarGraphVO) vo).barWidth / 2f;
		for (int i = 0; i < graph.coordinateArr.length; i++) {
			canvas.drawRect(placeX(i) - halfWidth, valueY(graph.coordinateArr[i]), placeX(i) + halfWidth,
					valueY(vo.minValue), paint);
		}
	}
}
