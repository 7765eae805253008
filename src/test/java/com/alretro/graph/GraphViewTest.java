/*
 * Checks how GraphView maps values to heights on the plot and legend places to x positions, and
 * how each view labels its y axis. The views are laid out at 500 by 420, which makes the plot run
 * from 320 at its bottom to 110 at its top.
 */
package com.alretro.graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphViewTest {
	static final String[] LEGEND = { "", "", "", "", "", "", "", "", "", "Now" };

	/**
	 * The view is laid out because valueY and placeX read getHeight and getWidth, and both are
	 * zero until layout.
	 */
	private static CurveGraphView curveView() {
		List<CurveGraph> graphs = new ArrayList<CurveGraph>();
		graphs.add(new CurveGraph("Temperature", 0xAAFF0000, new float[10]));
		CurveGraphView view = new CurveGraphView(RuntimeEnvironment.getApplication(),
				new CurveGraphVO(100, 100, 100, 100, 10, 100, 140, 20, LEGEND, graphs));
		view.layout(0, 0, 500, 420);
		return view;
	}

	@Test
	public void valuesStandBetweenTheBottomAndTopOfThePlot() {
		CurveGraphView curve = curveView();
		assertEquals(320f, curve.valueY(0), 0.001f); // 420 - paddingBottom
		assertEquals(110f, curve.valueY(140), 0.001f); // paddingTop + marginTop
		// 320 - (320 - 110) * 70 / 140 = 215, the middle of the plot.
		assertEquals(215f, curve.valueY(70), 0.001f);
		assertEquals(110f, curve.placeX(0), 0.001f); // the first of ten places between 100 and 300
		// plotRight is 500 - 100 - 100 = 300, so the last place sits at 100 + 200 * 9.5 / 10 = 290
		// and the first at 100 + 200 * 0.5 / 10 = 110.
		assertEquals(290f, curve.placeX(9), 0.001f);

		List<BarGraph> bars = new ArrayList<BarGraph>();
		bars.add(new BarGraph("HR", 0xFF0000FF, new float[10]));
		BarGraphView bar = new BarGraphView(RuntimeEnvironment.getApplication(),
				new BarGraphVO(LEGEND, bars, 100, 100, 100, 100, 10, 100, 0, 20, 10, 100, 1, 20, 50, 0xFFFFFFFF));
		bar.layout(0, 0, 500, 420);
		// With minValueY 20 and maxValueY 100, the bars span the same 320 to 110.
		assertEquals(320f, bar.valueY(20), 0.001f);
		assertEquals(110f, bar.valueY(100), 0.001f);
		// BarGraphView keeps GraphView's label, so 60 reads as it is.
		assertEquals("60", bar.label(60));
	}

	@Test
	public void curvesReadTemperaturesLessFortyUnlessTheyAreHumidity() {
		CurveGraphView curve = curveView();
		// Without setH the label is value - 40, so 0 reads "-40" and 140 reads "100".
		assertEquals("-40", curve.label(0));
		assertEquals("100", curve.label(140));
		curve.setH(true);
		assertEquals("0", curve.label(0));
		assertEquals("100", curve.label(100));
	}
}
