/*
 * Settings for a curve graph whose y axis always starts at 0.
 */
package com.alretro.graph;

import java.util.List;

public class CurveGraphVO extends GraphVO<CurveGraph> {

	public CurveGraphVO(int paddingBottom, int paddingTop, int paddingLeft, int paddingRight, int marginTop,
			int marginRight, int maxValue, int increment, String[] legendArr, List<CurveGraph> arrGraph) {
		// With minValue fixed at 0, valueY puts 0 at the plot's bottom and maxValue at its top.
		super(paddingBottom, paddingTop, paddingLeft, paddingRight, marginTop, marginRight, 0, maxValue, increment,
				legendArr, arrGraph);
	}
}
