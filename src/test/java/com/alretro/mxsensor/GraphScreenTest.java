/*
 * Opens the graph screen through the Show Graph row of the settings, once for each of the three
 * graph types. It checks which views hold the graphs and that a reading handed to MainActivity's
 * handler redraws the graph that is in view. It also checks that the reading lands in slot 9 of
 * the shared graph data.
 */
package com.alretro.mxsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alretro.graph.CurveGraphView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GraphScreenTest {

	@Before
	public void setUp() {
		Rig.reset();
		MainActivity.modelName = "MXH2101";
	}

	/**
	 * Clicking row 0 of the settings list switches Show Graph on and starts GraphActivity with the
	 * intent it sends. The fragment is then read from GraphActivity's static field.
	 */
	private static GraphFragment openGraph(int graphType) {
		Rig.prefs("MyPrefsGraphType", "graphType", graphType);
		Constants.mGraphType = graphType; // as MainActivity's start reads it
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		((ListView) settings.findViewById(R.id.settinglistView)).performItemClick(null, 0, 0);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertTrue(settings.getSharedPreferences("MyPrefsShowGrape", 0).getBoolean("showGraph", false));
		Robolectric.buildActivity(GraphActivity.class, intent).setup();
		return GraphActivity.graphFragment;
	}

	/** A reading handed to MainActivity's handler, as the read thread hands it, redraws the graph view. */
	private static void assertReadingRedraws(View graphView) {
		Rig.idle();
		// The idle above runs any pending redraws, and the flag is cleared here, so the assert
		// below sees only the redraw that this reading causes.
		shadowOf(graphView).clearWasInvalidated();
		byte[] reading = { 0x00, 0x68, (byte) 0xAC, 0x73, 0x00 };
		System.arraycopy(reading, 0, MainActivity.readWriteBuffer, 0, reading.length);
		// Six is the byte count of the answer in Rig.MXH2101.
		MainActivity.realSize[0] = 6;
		MainActivity.handler.sendEmptyMessage(Constants.UPDATE_MASTER_READ_DATA);
		Rig.idle();
		assertTrue(shadowOf(graphView).wasInvalidated());
	}

	@Test
	public void curveAndBarGraphs() {
		GraphFragment graph = openGraph(0);
		assertEquals(View.GONE, graph.layoutGraphView.getVisibility());
		assertEquals(graph.mCurveGraphViewT, graph.layoutGraphViewT.getChildAt(0));
		assertEquals(graph.mBarGraphViewH, graph.layoutGraphViewH.getChildAt(0));
		assertReadingRedraws(graph.mBarGraphViewH);
		// Slot 9 is the newest sample, the place labelled "Now"; the bar graph keeps humidity as
		// it is.
		assertEquals(50f, Constants.mHumGraphData[9], 0);
	}

	@Test
	public void twoCurveGraphs() throws ReflectiveOperationException {
		GraphFragment graph = openGraph(1);
		assertEquals(View.GONE, graph.layoutGraphView.getVisibility());
		assertEquals(graph.mCurveGraphViewT, graph.layoutGraphViewT.getChildAt(0));
		assertTrue(graph.layoutGraphViewH.getChildAt(0) instanceof CurveGraphView);
		// isH is package-private to com.alretro.graph, so this test reads it by reflection.
		Field isH = CurveGraphView.class.getDeclaredField("isH");
		isH.setAccessible(true);
		assertTrue(isH.getBoolean(graph.mCurveGraphViewH));
		assertReadingRedraws(graph.mCurveGraphViewH);
	}

	@Test
	public void oneSharedCurveGraph() {
		GraphFragment graph = openGraph(2);
		assertEquals(View.VISIBLE, graph.layoutGraphView.getVisibility());
		assertEquals(View.GONE, graph.layoutGraphViewT.getVisibility());
		assertEquals(graph.mCurveGraphView, graph.layoutGraphView.getChildAt(0));
		assertEquals(2, graph.mCurveGraphVO.getArrGraph().size());
		assertReadingRedraws(graph.mCurveGraphView);
		// A reading of 50 % RH is kept as 90, shifted by the same 40 as temperatures, so the
		// shared axis that reads value - 40 still shows 50.
		assertEquals(90f, Constants.mHumGraphData[9], 0); // humidity shares the temperature scale
		// 24.997429 C plus 40.
		assertEquals(64.997429f, Constants.mTempGraphData[9], 0.0001f);
	}

}
