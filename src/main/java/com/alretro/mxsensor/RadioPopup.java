/*
 * Shows a dimmed popup of radio options whose meaning depends on the Type extra: 0 chooses the
 * graph type and 1 chooses the sensor resolution. On opening, it reads the stored choice from the
 * matching shared preferences and checks that option. Tapping any option writes the checked
 * option's index back to the same preferences and closes the popup; for graph type it also updates
 * Constants.mGraphType. Any other Type value leaves the labels as laid out and only closes the
 * popup on a tap.
 */
package com.alretro.mxsensor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

public class RadioPopup extends Activity{

    int mType;
    
    RadioButton option1;
    RadioButton option2;
    RadioButton option3;
    RadioButton option4;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    
            // A fresh LayoutParams with FLAG_DIM_BEHIND and dimAmount 0.7 darkens the screen
            // behind the popup to 70 percent.
            WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
            lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lpWindow.dimAmount = 0.7f;
            getWindow().setAttributes(lpWindow);
        
            setContentView(R.layout.activity_popup);
            
            Intent intent = getIntent(); 
            mType = intent.getIntExtra("Type", 0); //Graph 0 - Resolution 1 
            
            //GroupView
            option1 = (RadioButton) findViewById(R.id.option1);
            option2 = (RadioButton) findViewById(R.id.option2);
            option3 = (RadioButton) findViewById(R.id.option3);
            option4 = (RadioButton) findViewById(R.id.option4);
            
            //GroupOnClick
            option1.setOnClickListener(optionOnClickListener);
            option2.setOnClickListener(optionOnClickListener);
            option3.setOnClickListener(optionOnClickListener);
            option4.setOnClickListener(optionOnClickListener);

            // Graph type uses three options, so option4 is hidden; stored values are indices 0 to
            // 2.
            if (mType == 0)
            {
            setTitle("Select Graph Type");
            
            option1.setText("Curve Graph / Bar Graph");
            option2.setText("Curve Graph / Curve Graph");
            option3.setText("Curve Graph");
            option4.setVisibility(View.GONE);
            
            SharedPreferences settings = getSharedPreferences(Constants.PREFS_GRAPH_TYPE, MODE_PRIVATE);
    int graphType = settings.getInt("graphType", 0);
        
            // A stored value outside 0 to 2 leaves every option unchecked.
            if (graphType == 0)
            {
                option1.setChecked(true);
        }
            else if (graphType == 1)
            {
            option2.setChecked(true);
            }
            else if (graphType == 2)
            {
            option3.setChecked(true);
            }
            }
            else if (mType == 1)
            {
            setTitle("Select Resolution");
            
            option1.setText("RH: 12bit / Temp: 14bit");
            option2.setText("RH: 8bit / Temp: 12bit");
            option3.setText("RH: 10bit / Temp: 13bit");
            option4.setText("RH: 11bit / Temp: 11bit");
            
            // Resolution uses all four options, with stored indices 0 to 3 in the same order as
            // the labels.
            SharedPreferences settings = getSharedPreferences(Constants.PREFS_RESOLUTION, MODE_PRIVATE);
            int resolution = settings.getInt("resolution", 0);
            
            if (resolution == 0)
            {
            option1.setChecked(true);
            }
            else if (resolution == 1)
            {
            option2.setChecked(true);
            }
            else if (resolution == 2)
            {
            option3.setChecked(true);
            }
            else if (resolution == 3)
            {
            option4.setChecked(true);
            }
        
            }
            }
        
    /**
     * One listener serves all four buttons. By the time onClick runs the tapped radio button is
     * already checked, so the isChecked tests find the user's choice.
     */
    View.OnClickListener optionOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mType == 0)
            {
    SharedPreferences settings = getSharedPreferences(Constants.PREFS_GRAPH_TYPE, MODE_PRIVATE);
        
        SharedPreferences.Editor editor = settings.edit();
        
        if (option1.isChecked())
        {
            // The static field is set along with the preference so that code reading
            // Constants.mGraphType sees the new choice without reloading preferences.
            Constants.mGraphType = 0;
            editor.putInt("graphType", 0);
        }
        else if (option2.isChecked())
        {
        Constants.mGraphType = 1;
        editor.putInt("graphType", 1);
        }
        else if (option3.isChecked())
        {
            Constants.mGraphType = 2;
            editor.putInt("graphType", 2);
        }
        
        //Commit the edits!
        editor.commit();
        }
        else if (mType == 1)
        {
        SharedPreferences settings = getSharedPreferences(Constants.PREFS_RESOLUTION, MODE_PRIVATE);
        
        SharedPreferences.Editor editor = settings.edit();
        
        if (option1.isChecked())
        {
            editor.putInt("resolution", 0);
        }
        else if (option2.isChecked())
        {
            editor.putInt("resolution", 1);
        }
        else if (option3.isChecked())
        {
        editor.putInt("resolution", 2);
        }
        
        // This test stands outside the if-else chain above, so index 3 is written whenever option4
        // is checked, after any earlier put for the same key.
        if (option4.isChecked())
        {
        editor.putInt("resolution", 3);
        }
        
        editor.commit();
        
        }
        // The popup closes on every tap, including when Type matches neither branch.
        finish();
        }
        };
        

}
