/*
 * Holds what a GraphView reads on every draw: the y range and step, the paddings and margins
 * around the plot, the x labels and the series. The view keeps this object and reads its fields
 * each time, so changes show on the next redraw.
 */
package com.alretro.graph;

import java.util.List;

/** What a graph view draws: its graphs, the plot's paddings and margins, and its y axis. */
public class GraphVO<G extends Graph> {
	int paddingBottom;
	int paddingTop;
	int paddingLeft;
	int paddingRight;
	int marginTop;
	int marginRight;
	/**
	 * GraphView.onDraw draws a grid line every increment from minValue up to maxValue, e.g. 0 to
	 * 100 by 20 gives six lines.
	 */
	float minValue;
	float maxValue;
	float increment;
	/**
	 * One x place per label, each an equal share of the plot width.
	 */
	String[] legendArr;
	List<G> arrGraph;
	/**
	 * While null, no legend of graph names is drawn.
	 */
	GraphNameBox graphNameBox = null;

	GraphVO(int paddingBottom, int paddingTop, int paddingLeft, int paddingRight, int marginTop,
			int marginRight, float minValue, float maxValue, float increment, String[] legendArr, List<G> arrGraph) {
		this.paddingBottom = paddingBottom;
		this.paddingTop = paddingTop;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.increment = increment;
		this.legendArr = legendArr;
		this.arrGraph = arrGraph;
	}

	public void setGraphNameBox(GraphNameBox graphNameBox) {
		this.graphNameBox = graphNameBox;
	}

	public List<G> getArrGraph() {
		return arrGraph;
	}
}
