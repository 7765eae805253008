/*
 * Feeds a list view with log lines: each added string becomes a ListItemLog, and each row shows
 * that text in the text_log view of the listitem_log layout.
 */
package com.alretro.mxsensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MXLogAdapter extends BaseAdapter {

	/**
	 * Rows stay in the order they were added, and a row's position is its index here.
	 */
	private ArrayList<ListItemLog> listViewItemList = new ArrayList<ListItemLog>();

	public MXLogAdapter() {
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
		// The id is the position itself, so an id follows the index rather than the item.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		// A recycled row is reused as it is, and only a missing one is inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_log, parent, false);
		}

		TextView logTextView = (TextView) convertView.findViewById(R.id.text_log);
		logTextView.setText(listViewItemList.get(position).getLog());

		return convertView;
	}

	/**
	 * Appends to the end and does not notify the list view itself.
	 */
	public void addItem(String log) {
		ListItemLog item = new ListItemLog();

		item.setLog(log);

		listViewItemList.add(item);
	}
}
