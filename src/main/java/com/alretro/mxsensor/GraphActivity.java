/*
 * Hosts the graph fragment in a title-less window and turns the screen by hand to follow the
 * device's physical orientation. An orientation listener maps each reported angle into one of four
 * ranges and requests the matching fixed orientation. The listener is enabled only when the sensor
 * can report angles, and it is disabled in onDestroy. The fragment asks this activity for the
 * graph type, which is read from preferences.
 */
package com.alretro.mxsensor;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Window;

public class GraphActivity extends ActionBarActivity {

    static GraphFragment graphFragment = null;
	static int mGraphType = 0;
    private OrientationEventListener mOEL = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_graph);
        
        mOEL = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
			
			@Override
			public void onOrientationChanged(int orientation) {
				Log.e("MX", "orientation: " + orientation);
				
	            // Angles 0-45 or over 315 give portrait, 46-135 reverse landscape, 136-225 reverse
	            // portrait, and the rest landscape; 270 gives landscape. The final >= 0 test skips
	            // -1, which the listener reports when the device lies flat.
	            if (orientation >= 0 && orientation <= 45 || orientation > 315) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            } else if (orientation > 45 && orientation <= 135) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	            } else if (orientation > 135 && orientation <= 225) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	            } else if (orientation >= 0) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            }
			}
		};
		
		if (mOEL.canDetectOrientation()) {
			Log.e("MX", "Can detect orientation");
			mOEL.enable();
		} else {
			Log.e("MX", "Cannot detect orientation");
			mOEL.disable();
		}
        
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
        	graphFragment = new GraphFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerGraph, graphFragment).commitAllowingStateLoss();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mOEL.disable();
	}

	public int GetGraphType() {
    	SharedPreferences settings = getSharedPreferences(Constants.PREFS_GRAPH_TYPE, MODE_PRIVATE);
    	mGraphType = settings.getInt("graphType", 0); // defaults to 0 if graphType is not set
		return mGraphType;
	}
}
