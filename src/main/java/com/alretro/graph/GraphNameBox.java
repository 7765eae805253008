package com.alretro.graph;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/** The legend: each graph's name in its colour, one under the other, right-aligned at x. */
public class GraphNameBox {

	void draw(Canvas canvas, Paint paint, List<? extends Graph> arrGraph, float x, float y) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (Graph graph : arrGraph) {
			paint.setColor(graph.color);
			canvas.drawText(graph.name, x, y, paint);
			y += paint.getTextSize() * 1.5f;
		}
	}
}
