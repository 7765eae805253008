/*
 * Shows each line of RHData.txt from the app's private files directory as one list row, and lets
 * the user delete that file. An orientation listener, enabled when the sensor can report angles
 * and disabled in onDestroy, sets the requested screen orientation from the device's tilt. Reading
 * stops quietly on any exception, keeping the rows read up to that point.
 */
package com.alretro.mxsensor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class RHHistoryActivity extends Activity {

    private String mTitleName;
    private MXAdapter mAdapter;
    private ListView mListView;
    private Button mButtonDelete;
    
    OrientationEventListener mOEL;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhhi);
        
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
        
        // If the device cannot report orientation, the listener stays off and the activity keeps
        // its default orientation behaviour.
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
        
        setTitle("RH Measurement History");
        
        mAdapter = new MXAdapter();
        
        mListView = (ListView) findViewById(R.id.historylistView);
        mListView.setAdapter(mAdapter);
        
        //1. Get Data File
        String dirPath = getFilesDir().getAbsolutePath();
        
        // file 생성
        File file = new File(dirPath);
        
        // This checks that the files directory exists; a missing RHData.txt inside it is caught by
        // the catch below.
        if (file.exists())
        {
        String loadPath = dirPath + "/RHData.txt";
        
        try
        {
            FileInputStream fis = new FileInputStream(loadPath);
              
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
                    
            String temp = null;
            
            
            // Each line becomes one row, with an empty detail and all three flags false.
            while ((temp = bufferReader.readLine()) != null)

            {
                mAdapter.addItem(temp, "", false, false, false);
            }
        }
        catch (Exception e)
        {
            
        }
        }
        
        
        mButtonDelete = (Button) findViewById(R.id.button_delete);
        
        mButtonDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.button_delete:
                    String dirPath = getFilesDir().getAbsolutePath();
                    // The file is deleted only if it exists; no error is shown if it is absent.
                    File file = new File(dirPath + "/RHData.txt");
                    
                    if(file.exists()) {
                    file.delete();
                }
                    if (mListView != null)
                    {
                    // Removing the adapter empties the list on screen without clearing the
                    // adapter's own rows.
                    mListView.setAdapter(null);
                    }
                    break;
                    
                }
            }
        });
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off sensor updates so the listener stops calling setRequestedOrientation after the
        // activity is gone.
        mOEL.disable();
    }
}
