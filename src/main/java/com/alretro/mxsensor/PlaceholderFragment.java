/*
 * Builds the main screen fragment: it inflates the layout, adds a THImageView to the image
 * container, and wires up two log lists, two last-value labels and the read buttons. The log lists
 * and their adapter are static fields, so they are shared by all instances and replaced each time
 * onCreateView runs. Callers use ShowLog to switch between the log panel and the no-log panel,
 * PrintLog to append timestamped lines, and UpdateLastH or ClearLastH to set or empty the last
 * value. Every view is null-checked in those methods, so a layout without a given view skips it.
 */
package com.alretro.mxsensor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ValidFragment")
public class PlaceholderFragment extends Fragment {

    /**
     * Read from MainActivity.GetShowLog() in onCreateView and checked by PrintLog. ShowLog does
     * not change it, so toggling the panel later does not turn logging on or off.
     */
    boolean logShow = false;

    /**
     * Static, so each new onCreateView overwrites the list references left by any previous view of
     * this fragment.
     */
    static ListView listViewLog = null;
    static ListView listViewLogW = null;
    Button readButton;
    Button readButtonW;

    static int cnt = 0;

    THImageView mTHImageView;
    
    LinearLayout imageLayout;
    
    TextView textViewLastValue;
    TextView textViewLastValueW;
    RelativeLayout layoutTop;
    RelativeLayout layoutLog;
    RelativeLayout layoutNoLog;
    
    LinearLayout imageLayoutMarginB;
    LinearLayout imageLayoutMarginT;
    
    static int BAR_HEIGHT = 0;
    static int BAR_TOP_OFFSET = 0;
    static int TEMP_BAR_OFFSET = 0;
    static int HUM_BAR_OFFSET = 0;
    static int LABEL_WIDTH = 0;
    static int LABEL_HEIGHT = 0;
    
    /**
     * Static adapter shared by both log lists. onCreateView creates a new, empty one each time, so
     * lines logged to an earlier view are not carried over.
     */
    static MXLogAdapter mAdapter = null;
    
    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("j2xx", "PlaceholderFragment onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        
        readButton = (Button) rootView.findViewById(R.id.button_read);
        readButtonW = (Button) rootView.findViewById(R.id.button_read_w);
        imageLayout = (LinearLayout) rootView.findViewById(R.id.image_view);

        //2 Set Image View
        mTHImageView = new THImageView(getActivity());
        // The graph view is created in code rather than inflated, then added as a child of the
        // image_view container.
        imageLayout.addView(mTHImageView);
        
        //2-1 Get Last Measured Value
        layoutTop = (RelativeLayout) rootView.findViewById(R.id.top_panel);
        textViewLastValue = (TextView) rootView.findViewById(R.id.last_data_view);
        textViewLastValueW = (TextView) rootView.findViewById(R.id.last_data_view_w);
                
        //2-2 Get Log Layout
        layoutLog = (RelativeLayout) rootView.findViewById(R.id.layout_log);
        layoutNoLog = (RelativeLayout) rootView.findViewById(R.id.layout_nolog);
        
        //2-3 Log List View
        listViewLog = (ListView) rootView.findViewById(R.id.listViewLog);
        listViewLogW = (ListView) rootView.findViewById(R.id.listViewLog_w);
        // One adapter feeds both lists, so each PrintLog line appears in both when the layout has
        // both.
        mAdapter = new MXLogAdapter();
        if (listViewLog != null)
        {

            listViewLog.setAdapter(mAdapter);
        }
        if (listViewLogW != null)
        {
            listViewLogW.setAdapter(mAdapter);
        }

        // The cast requires the host activity to be MainActivity; the saved preference sets the
        // panel state the view first shows.
        logShow = ((MainActivity)getActivity()).GetShowLog();
        ShowLog(logShow);

        //3 Set Button
        readButton.setOnClickListener(new View.OnClickListener() {
            // The listener is only attached to readButton, so the button_read case is the one that
            // matches.
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.button_read:
                        Intent i = new Intent(getActivity(), SettingActivity.class);
                        // SettingActivity builds its window title from this model name extra.
                        i.putExtra("modelName", (((MainActivity)getActivity()).GetModelName()));
                        startActivity(i);
                        break;
                }
            }
        });
        
        // Only the second button is null-checked, so a layout without button_read_w is handled,
        // while button_read must be present.
        if (readButtonW != null)
        {
                        readButtonW.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                switch(v.getId()) {
                                    case R.id.button_read_w:
                                        Intent i = new Intent(getActivity(), SettingActivity.class);
                                        i.putExtra("modelName", (((MainActivity)getActivity()).GetModelName()));
                                        startActivity(i);
                                        break;
                                }
                            }
                        });
        }
        return rootView;
    }

        
    /**
     * When show is true it shows the log layout and both lists and hides the no-log layout and
     * both margin spacers; when false it does the reverse. GONE removes a view from layout as well
     * as hiding it, so the visible panel takes the freed space.
     */
    public void ShowLog(boolean show)
    {
        if (show)
        {
            if (layoutLog != null)
            {
                layoutLog.setVisibility(View.VISIBLE);
            }
            if (layoutNoLog != null)
            {
            layoutNoLog.setVisibility(View.GONE);
            }
        if (listViewLog != null)
        {
        listViewLog.setVisibility(View.VISIBLE);
        }
            if (listViewLogW != null)
            {
            listViewLogW.setVisibility(View.VISIBLE);
            }
        if (imageLayoutMarginT != null)
        {
        imageLayoutMarginT.setVisibility(View.GONE);
        }
        if (imageLayoutMarginB != null)
        {
        imageLayoutMarginB.setVisibility(View.GONE);
        }
        }
        else
        {
            if (layoutLog != null)
            {
                layoutLog.setVisibility(View.GONE);
            }
            if (layoutNoLog != null)
            {
            layoutNoLog.setVisibility(View.VISIBLE);
            }
        if (listViewLog != null)
        {
        listViewLog.setVisibility(View.GONE);
        }
            if (listViewLogW != null)
            {
            listViewLogW.setVisibility(View.GONE);
            }
        if (imageLayoutMarginT != null)
        {
        imageLayoutMarginT.setVisibility(View.VISIBLE);
        }
        if (imageLayoutMarginB != null)
        {
        imageLayoutMarginB.setVisibility(View.VISIBLE);
        }
    }
    }
    
    /**
     * Appends a timestamped line only while logShow is true and an adapter exists; otherwise the
     * line is dropped, with an error log entry if the adapter is missing.
     */
    public void PrintLog(String str)
    {
        if (logShow)
        {
        if (mAdapter != null)
        {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // SSSS pads the milliseconds to four digits: at 14:05:09.042 with str "read", logStr
        // becomes "[14:05:09.0042] read".
        SimpleDateFormat dayTime = new SimpleDateFormat("HH:mm:ss.SSSS");
        String strDT = dayTime.format(date);
        String logStr = "[" + strDT + "] " + str;
        
            mAdapter.addItem(logStr);
            // Without this notification the lists would not redraw to show the new row.
            mAdapter.notifyDataSetChanged();
        }
        else
        {
        Log.e("MX", "mAdapter is not!!");
        }
        }
    }
    
    /**
     * Writes the same text into both last-value labels. The top panel is invalidated only when the
     * first label exists.
     */
    public void UpdateLastH(String str)
    {
        Log.e("MX", "Fragment UpdateLastH " + str);
        
            if (textViewLastValue != null)
        {
        Log.e("MX", "Fragment UpdateLastH Set Text");
            textViewLastValue.setText(str);
            textViewLastValue.invalidate();
            
            if (layoutTop != null)
            {
            layoutTop.invalidate();
            }
        }
            
            if (textViewLastValueW != null)
            {
            textViewLastValueW.setText(str);
                textViewLastValueW.invalidate();
            }
    }
    
    /**
     * Empties both labels, skipping whichever one the current layout does not have.
     */
    public void ClearLastH()
    {
        if (textViewLastValue != null)
        {
            textViewLastValue.setText("");
        }
        
        if (textViewLastValueW != null)
        {
            textViewLastValueW.setText("");
        }
    }

}
