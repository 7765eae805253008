/*
 * Marks a Graph as one series of bars, adding nothing to Graph.
 */
package com.alretro.graph;

public class BarGraph extends Graph {

	public BarGraph(String name, int color, float[] coordinateArr) {
		super(name, color, coordinateArr);
	}
}
