/*
 * Shows a list of plain text rows in which one row, chosen by its index when the adapter is built,
 * is marked with a leading indent, a trailing check mark and a pink text colour. Each call reads
 * its row straight from the caller's list, and the adapter never changes that list.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovo.zhongyi.R;

import java.util.List;

public class ServiceSortListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<String> data;
	/**
	 * Index of the marked row. A value outside 0..size-1 matches no position, so no row is marked.
	 */
	private int choose;
	private Handler handler;

	public ServiceSortListAdapter(Context context, List<String> data, int choose, Handler handler) {
		this.context = context;
		this.data = data;
		this.choose = choose;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call rather than reusing convertView, so the marked
		// styling set on one row never shows up on another.
		convertView = inflater.inflate(R.layout.item_list_textview, null);
		String text = data.get(position);
		TextView textView = convertView.findViewById(R.id.list_textview);
		textView.setText(text);
		if (position == choose) {
			// For example, the text "Tea" at the chosen index is shown as "  Tea √", and the
			// colour value is opaque ARGB.
			textView.setText("  " + text + " √");
			textView.setTextColor(0xFFFF7C85);
		}

		return convertView;
	}

}
