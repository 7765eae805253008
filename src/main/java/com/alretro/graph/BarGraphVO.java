package com.alretro.graph;

import java.util.List;

public class BarGraphVO extends GraphVO<BarGraph> {
	int barWidth;
	int backgroundColor;

	public BarGraphVO(String[] legendArr, List<BarGraph> arrGraph, int paddingTop, int paddingBottom,
			int paddingLeft, int paddingRight, int marginTop, int marginRight, int minValueX, int minValueY,
			int maxValueX, int maxValueY, int incrementX, int incrementY, int barWidth, int backgroundColor) {
		// the x axis holds one place for each label of legendArr
		super(paddingBottom, paddingTop, paddingLeft, paddingRight, marginTop, marginRight, minValueY, maxValueY,
				incrementY, legendArr, arrGraph);
		this.barWidth = barWidth;
		this.backgroundColor = backgroundColor;
	}

	public void setAnimationShow(boolean animationShow) {
		// the bars are always drawn at once
	}
}
