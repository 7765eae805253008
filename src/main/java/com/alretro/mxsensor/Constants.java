/*
 * Holds preference file names, status codes and the shared graph state: two ten-slot rolling
 * buffers that the update methods shift left, dropping the oldest sample at index 0 and writing
 * the newest at index 9, which the graphs label Now.
 */
package com.alretro.mxsensor;

public class Constants {
	static final String PREFS_RESOLUTION = "MyPrefsResolution";
	static final String PREFS_SAMPLING_INTERVAL = "MyPrefsSamplingInterval";
	static final String PREFS_GRAPH_TYPE = "MyPrefsGraphType";
	static final String PREFS_SHOW_LOG = "MyPrefsShowLog";
	static final String PREFS_SHOW_GRAPH = "MyPrefsShowGrape";
	static final String PREFS_KEEP_SCREEN_ON = "MyPrefsKeepScreenOn";
	static final String PREFS_DEBUG_MODE = "MyPrefsDebugMode";

	static final int TEST_READY = 0;
	static final int TEST_SEARCH_MXH2101 = 1;
	static final int TEST_SEARCH_MXH1100 = 2;
	static final int TEST_DETECT_MXH2101 = 3;
	static final int TEST_DETECT_MXH1100 = 4;
	static final int TEST_DETECT_NODEVICE = 5;

	static final int UPDATE_MASTER_READ_DATA = 0;
	static final int UPDATE_MASTER_READ_FAIL = 1;
	static final int UPDATE_MASTER_WRITE_FAIL = 2;

	static float[] mTempGraphData = new float[10];
	static float[] mHumGraphData = new float[10];
	static int mGraphType = 0;
	static float mMeasuredData = -100;
	static boolean mDebugMode = false;
	
	/**
	 * Stores temperature plus 40, so a 140 maximum covers -40 to 100 degrees; 25 degrees is stored
	 * as 65.
	 */
	static void UpdateTempData(float Temp) {
		for (int i = 1; i < 10; i++) {
			mTempGraphData[i - 1] = mTempGraphData[i];
		}
		mTempGraphData[9] = Temp + 40;	// shift temperature up by 40 so negative values stay on the graph
	}
	
	static void UpdateHumData(float Hum) {
		for (int i = 1; i < 10; i++) {
			mHumGraphData[i - 1] = mHumGraphData[i];
		}
		// Reads this class's own mGraphType; only type 2 shifts humidity.
		if (mGraphType == 2) {	//plus 40 to share the temperature scale
			Hum = Hum + 40;
		}
		mHumGraphData[9] = Hum;
	}
}
