/*
 * Shows the settings list for the sensor model named in the modelName extra, and saves each choice
 * to its own shared preferences file. Rows are added in a fixed order, and the click switch,
 * onBackPressed and onResume all find rows by position, so adding or moving a row changes which
 * setting each index touches. Graph type and resolution are chosen in RadioPopup; onResume rereads
 * those preferences to refresh the two row details on return. Show Log and the sampling interval
 * are also saved from onBackPressed, and an orientation listener follows device tilt until
 * onDestroy disables it.
 */
package com.alretro.mxsensor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

public class SettingActivity extends Activity {
    
    private String mTitleName;
    private MXAdapter mAdapter;
    private ListView mListView;
    
    //OrientationEvent
    OrientationEventListener mOEL;
    
    
    /**
     * Saves the Show Log check state and the adapter's sampling interval before the default back
     * handling closes the activity. Leaving through the Show Graph row calls finish directly and
     * does not pass through here.
     */
    @Override
    public void onBackPressed() {
        //Save Log Show Setting
        ListItem listItem4 = (ListItem) mAdapter.getItem(4);
        SharedPreferences settings = getSharedPreferences(Constants.PREFS_SHOW_LOG, MODE_PRIVATE);
        
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putBoolean("showLog", listItem4.getIsChecked());
        
        //Commit the edits!
        editor.commit();
        
        if (mAdapter != null)
        {
        //Save Interval
        SharedPreferences settings2 = getSharedPreferences(Constants.PREFS_SAMPLING_INTERVAL, MODE_PRIVATE);
        SharedPreferences.Editor editor2 = settings2.edit();
        Log.e("MX", "samplingInterval = " + mAdapter.GetInterval());
        
        //Set the values
        editor2.putInt("samplingInterval", mAdapter.GetInterval());
        
        //Commit the edits!
        editor2.commit();
    }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        
    
        
        //0. Set Orientation Auto Changing
        mOEL = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
            Log.e("MX", "orientation: " + orientation);
                    if ((orientation >= 0) && (orientation <= 45) || (orientation > 315))
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    else if ((orientation > 45) && (orientation <= 135))
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                    else if ((orientation > 135) && (orientation <= 225))
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                    else if (orientation >= 0)
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
            }
        };
        
        if (mOEL.canDetectOrientation())
        {
        Log.e("MX", "Can detect orientation");
        mOEL.enable();
        } 
        else
        {
        Log.e("MX", "Cannot detect orientation");
        mOEL.disable();
        }
        
        Intent intent = getIntent(); 
        // If the extra is absent, getStringExtra returns null and string concatenation gives the
        // title "null Settings".
        mTitleName = intent.getStringExtra("modelName") + " Settings";
        setTitle(mTitleName);
        
        mAdapter = new MXAdapter();
        
        mListView = (ListView) findViewById(R.id.settinglistView);
        mListView.setAdapter(mAdapter);
        
        //1. KeepScreenOn Option Restore
        SharedPreferences screenSettings = getSharedPreferences(Constants.PREFS_KEEP_SCREEN_ON, MODE_PRIVATE);
    boolean keepScreenOn = screenSettings.getBoolean("keepScreenOn", false);
    
        if(keepScreenOn){
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
        //2. Add List
        mAdapter.addItem("Show Graph", "", false, false, false);
        
        // An unknown stored value leaves the detail empty, because no case matches.
        String strGrapeType = "";
        SharedPreferences settings = getSharedPreferences(Constants.PREFS_GRAPH_TYPE, MODE_PRIVATE);
        int graphType = settings.getInt("graphType", 0);
        switch (graphType)
        {
        case 0:
            strGrapeType = "Curve Graph / Bar Graph";
            break;
        case 1:
            strGrapeType = "Curve Graph / Curve Graph";
            break;
        case 2:
            strGrapeType = "Curve Graph";
            break;
        }
        mAdapter.addItem("Graph Type", strGrapeType, false, false, false);
        
        settings = getSharedPreferences(Constants.PREFS_SAMPLING_INTERVAL, MODE_PRIVATE);
    // Defaults to 1000 when nothing has been saved yet.
    int samplingInterval = settings.getInt("samplingInterval", 1000);
        mAdapter.addItem("Sampling Interval", String.valueOf(samplingInterval), false, false, true);
        // Seeds the adapter's interval with the stored value; onBackPressed reads it back with
        // GetInterval.
        mAdapter.SetInterval(samplingInterval);
            
        strGrapeType = "";
        settings = getSharedPreferences(Constants.PREFS_RESOLUTION, MODE_PRIVATE);
    int resolution = settings.getInt("resolution", 0);
    
        switch (resolution)
        {
        case 0:
            strGrapeType = "RH: 12bit / Temp: 14bit";
            break;
        case 1:
            strGrapeType = "RH: 8bit / Temp: 12bit";
            break;
        case 2:
            strGrapeType = "RH: 10bit / Temp: 13bit";
            break;
        case 3:
        strGrapeType = "RH: 11bit / Temp: 11bit";
        break;
        }
        
        mAdapter.addItem("Resolution", strGrapeType, false, false, false);
    
    //Show Log
    settings = getSharedPreferences(Constants.PREFS_SHOW_LOG, MODE_PRIVATE);
    boolean showLog = settings.getBoolean("showLog", false);
        // The third argument marks this row as a check row, and its initial state comes from the
        // saved preference.
        mAdapter.addItem("Show Log", "", true, showLog, false);
        
    //KeepScreenOn
    settings = getSharedPreferences(Constants.PREFS_KEEP_SCREEN_ON, MODE_PRIVATE);
    keepScreenOn = settings.getBoolean("keepScreenOn", false);
    mAdapter.addItem("Keep Screen On", "", true, keepScreenOn, false);
   
    // Row 6 exists only in debug mode, so its click case can only be reached then.
    if (Constants.mDebugMode)
    {
    mAdapter.addItem("RH Measurement History", "", false, false, false);
    }
       
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int pos, long id) {
                    Log.e("Settings", "pos = "+pos);
                    switch (pos) {
                    case 0:
                    {
                    //GraphActivity
                    SharedPreferences settings = getSharedPreferences(Constants.PREFS_SHOW_GRAPH, MODE_PRIVATE);
        
            SharedPreferences.Editor editor = settings.edit();
        
            editor.putBoolean("showGraph", true);
        
            //Commit the edits!
            editor.commit();
        
        Intent intent = new Intent(SettingActivity.this, GraphActivity.class);
                startActivity(intent);
        
                // Closing this screen after starting GraphActivity means back from the graph does
                // not return here.
                finish();
        
            break;
                    }
                    case 1:
                        Intent intent = new Intent(SettingActivity.this, RadioPopup.class);
        
                        // Type 0 makes RadioPopup offer the graph types; the new choice appears in
                        // row 1 when onResume runs on return.
                        intent.putExtra("Type", 0);
                        
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(SettingActivity.this, RadioPopup.class);

                        // Type 1 makes RadioPopup offer resolutions, refreshed in row 3 by
                        // onResume.
                        intent.putExtra("Type", 1);
                    
                        startActivity(intent);
                        break;
                    case 4:
                    {
                    //LogShow
                SharedPreferences settings2 = getSharedPreferences(Constants.PREFS_SHOW_LOG, MODE_PRIVATE);
            
            SharedPreferences.Editor editor2 = settings2.edit();
            
            // SetCheck's return value is taken as the row's new checked state and saved as the
            // Show Log preference.
            if (mAdapter.SetCheck(pos))
            {
                editor2.putBoolean("showLog", true);
            //Commit the edits!
            editor2.commit();
        
                }
            else
                {
                editor2.putBoolean("showLog", false);
                //Commit the edits!
                editor2.commit();
            
            }
            break;
                    }
                    case 5:
                    {
                    //KeepScreenOn
                    SharedPreferences settings2 = getSharedPreferences(Constants.PREFS_KEEP_SCREEN_ON, MODE_PRIVATE);
            
                    SharedPreferences.Editor editor2 = settings2.edit();
            
                    // The returned check state is saved and applied straight to the window flag,
                    // so the screen-on change takes effect at once.
                    if (mAdapter.SetCheck(pos))
                    {
                
                    //KeepScreen
                    editor2.putBoolean("keepScreenOn", true);
                    //Commit the edits!
                    editor2.commit();
        
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    else
                    {
                    editor2.putBoolean("keepScreenOn", false);
                    //Commit the edits!
                    editor2.commit();
                
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    break;
                    }
                    case 6:
                    {
                        intent = new Intent(SettingActivity.this, RHHistoryActivity.class);
                    
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
        
                }
            // Redraws the list after every click so changed check marks show.
            mAdapter.notifyDataSetChanged();
        
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Setting", "onResume");
        SharedPreferences settings = getSharedPreferences(Constants.PREFS_GRAPH_TYPE, MODE_PRIVATE);
        int graphType = settings.getInt("graphType", 0);
        
        String strGrapeType = "";
        switch (graphType)
        {
        case 0:
            strGrapeType = "Curve Graph / Bar Graph";
            break;
        case 1:
            strGrapeType = "Curve Graph / Curve Graph";
            break;
        case 2:
            strGrapeType = "Curve Graph";
            break;
        }
            
        // Row 1 is Graph Type. Its detail text is changed in place, and the notify call below
        // redraws it.
        ListItem listItem2 = (ListItem) mAdapter.getItem(1);
        listItem2.setDetail(strGrapeType);
                
        settings = getSharedPreferences(Constants.PREFS_RESOLUTION, MODE_PRIVATE);
    int resolution = settings.getInt("resolution", 0);
    strGrapeType = "";
    
        switch (resolution)
        {
        case 0:
            strGrapeType = "RH: 12bit / Temp: 14bit";
            break;
        case 1:
            strGrapeType = "RH: 8bit / Temp: 12bit";
            break;
        case 2:
            strGrapeType = "RH: 10bit / Temp: 13bit";
            break;
        case 3:
        strGrapeType = "RH: 11bit / Temp: 11bit";
        break;
        }
        
        // Row 3 is Resolution; an unknown stored value leaves its detail empty.
        ListItem listItem3 = (ListItem) mAdapter.getItem(3);
        listItem3.setDetail(strGrapeType);
        
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off sensor updates so the listener stops changing the orientation once the
        // activity is gone.
        mOEL.disable();
    }
}
