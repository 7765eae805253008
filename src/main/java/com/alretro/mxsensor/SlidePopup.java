/*
 * Empty activity that only runs the base onCreate and sets no content view.
 */
package com.alretro.mxsensor;

import android.app.Activity;
import android.os.Bundle;

public class SlidePopup extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

    }

}
