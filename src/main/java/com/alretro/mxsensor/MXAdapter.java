/*
 * Backs a settings list whose rows show a title and a detail, and optionally a read-only check box
 * or a seek bar that picks the sampling interval. Rows are ListItem objects added through addItem,
 * and getView binds them to recycled row views. The chosen interval lives in the adapter's own
 * mInterval, set with SetInterval and read with GetInterval. The seek bar writes it back in steps
 * of 100 ms.
 */
package com.alretro.mxsensor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class MXAdapter extends BaseAdapter {

	private ArrayList<ListItem> listViewItemList = new ArrayList<ListItem>();
	private int mInterval = 0;

	public MXAdapter() {
	}
	
	@Override
	public int getCount() {
		return listViewItemList.size();
	}

	@Override
	public Object getItem(int pos) {
		return listViewItemList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent ) 
	{
		Context context = parent.getContext();
 
		// Inflates only when no recycled view is given; otherwise the old row is rebound.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem, parent, false);
		}

		TextView titleTextView = (TextView) convertView.findViewById(R.id.text_title);
		TextView detailTextView = (TextView) convertView.findViewById(R.id.text_detail);
		CheckBox checkLog = (CheckBox) convertView.findViewById(R.id.check_log);
		LinearLayout layoutInt = (LinearLayout) convertView.findViewById(R.id.layout_interval);
		SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.seekBar_interval);
		final ListItem listViewItem = listViewItemList.get(position);

		titleTextView.setText(listViewItem.getTitle());
		detailTextView.setText(listViewItem.getDetail());

		if (!listViewItem.getCheck()) {
			checkLog.setVisibility(LinearLayout.INVISIBLE);
		} else {
			checkLog.setChecked(listViewItem.getIsChecked());
			// The box only shows state; toggling goes through SetCheck, after which the list must
			// be rebound to show it.
			checkLog.setClickable(false);
		}
		
		if (!listViewItem.getPeeker()) {
			layoutInt.setVisibility(LinearLayout.GONE);
		} else {
			layoutInt.setVisibility(LinearLayout.VISIBLE);
			Log.e("MX", "getInterval = " + listViewItem.getInterval());
			// The detail comes from the adapter's mInterval, not the item's parsed interval; 1500
			// ms sets progress 15 of 100.
			listViewItem.setDetail(mInterval + " ms");
			seekBar.setMax(100);
			seekBar.setProgress(mInterval / 100);
			// SeekBar 변경 이벤트를 위한 리스너 설정
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					Log.e("MX", "onStopTrackingTouch");
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					Log.e("MX", "onStartTrackingTouch");
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					int localProgress = progress;

					// Finds the detail text through the seek bar's grandparent, so the seek bar
					// must sit two levels under the row that holds text_detail.
					View parentRow = (View) seekBar.getParent().getParent();
					if (parentRow != null) {
						Log.e("MX", "getParent");
						TextView tvProgress = (TextView) parentRow
								.findViewById(R.id.text_detail);
						if (tvProgress != null) {
							Log.e("MX", "TextView");
							// minimum interval is 100 ms
							if (progress < 1)
								localProgress = 1;
							// Each step is 100 ms, so progress 1 to 100 gives 100 to 10000 ms, and
							// progress 0 is raised to 1.
							mInterval = localProgress * 100;
							tvProgress.setText(mInterval + " ms");
							// Writes to the item at index 2, so the interval row must be the third
							// item added.
							ListItem listViewItem = listViewItemList.get(2);
							listViewItem.setDetail(mInterval + " ms");
						}
					}
					Log.e("MX", "onProgressChanged");

				}
			});

		}
		
		return convertView;
	}
	
    public int GetInterval() {
    	return mInterval;
    }
    
    public void SetInterval(int interval) {
    	mInterval = interval;
    }
    
	/**
	 * Flips the stored checked flag and returns the new value.
	 */
	public boolean SetCheck( int position )
	{
		ListItem listViewItem = listViewItemList.get(position);

		if (!listViewItem.getIsChecked()) {
			listViewItem.setIsChecked(true);
		} else {
			listViewItem.setIsChecked(false);
		}
		return listViewItem.getIsChecked();
	}

	public void addItem(String Title, String Detail, boolean check,
			boolean isChecked, boolean peeker) {
		ListItem item = new ListItem();
 
		item.setTitle(Title);
		// Only the row titled Sampling Interval parses its detail as an integer, so that detail
		// must be numeric; "500" gives interval 500 and detail "500 ms".
		if ("Sampling Interval".equals(Title)) {
			item.setInterval(Detail);
			Detail = Detail + " ms";
		}

		item.setDetail(Detail);
		item.setCheck(check, isChecked);
		item.setPeeker(peeker);
		
		listViewItemList.add(item);
	}
}
