/*
 * Serves the caller's list itself, not a copy, so getCount and getView reflect the list as it
 * stands; each row shows the item's name.
 */
package com.calnovex.hnm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnovex.hnm.R;

import java.util.List;

/**
 * Adapter of the province and city spinners; each row shows the item's name.
 */
public class PmAdapter extends BaseAdapter {

	private Context context;
	private List<PmListItem> list;

	public PmAdapter(Context context, List<PmListItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the spinner has no row to recycle; false takes layout params from
		// parent but leaves attaching to the spinner.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getName());
		return convertView;
	}
}
