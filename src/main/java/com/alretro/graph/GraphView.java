package com.alretro.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Draws a GraphVO's y axis with its grid and labels, the legend's labels under the x positions, and its graphs. */
abstract class GraphView extends View {
	GraphVO<?> vo;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphView(Context context, GraphVO<?> vo) {
		super(context);
		this.vo = vo;
		paint.setTextSize(20);
	}

	/** Draws the graphs again with their values as they are now; safe to call from any thread. */
	public void RedrawGraph() {
		postInvalidate();
	}

	float plotTop() {
		return vo.paddingTop + vo.marginTop;
	}

	float plotBottom() {
		return getHeight() - vo.paddingBottom;
	}

	float plotRight() {
		return getWidth() - vo.paddingRight - vo.marginRight;
	}

	/** The height on the plot of a value: minValue at its bottom, maxValue at its top. */
	float valueY(float value) {
		return plotBottom() - (plotBottom() - plotTop()) * (value - vo.minValue) / (vo.maxValue - vo.minValue);
	}

	/** The x of the i-th of the legend's places. */
	float placeX(int i) {
		return vo.paddingLeft + (plotRight() - vo.paddingLeft) * (i + 0.5f) / vo.legendArr.length;
	}

	/** The y axis's label for a value. */
	String label(float value) {
		return String.valueOf(Math.round(value));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (float value = vo.minValue; value <= vo.maxValue; value += vo.increment) {
			float y = valueY(value);
			canvas.drawLine(vo.paddingLeft, y, plotRight(), y, paint);
			canvas.drawText(label(value), vo.paddingLeft - 10, y + paint.getTextSize() / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < vo.legendArr.length; i++) {
			canvas.drawText(vo.legendArr[i], placeX(i), plotBottom() + paint.getTextSize() * 1.5f, paint);
		}
		for (Graph graph : vo.arrGraph) {
			paint.setColor(graph.color);
			drawGraph(canvas, graph);
		}
		if (vo.graphNameBox != null) {
			vo.graphNameBox.draw(canvas, paint, vo.arrGraph, plotRight(), vo.marginTop + paint.getTextSize());
		}
	}

	abstract void drawGraph(Canvas canvas, Graph graph);
}
