/*
 * Marks a Graph as one curve series, adding nothing to Graph.
 */
package com.alretro.graph;

public class CurveGraph extends Graph {

	public CurveGraph(String name, int color, float[] coordinateArr) {
		super(name, color, coordinateArr);
	}
}
