/*
 * Backs the list in ListDialog with ListItem rows. addItem appends a row and calls
 * notifyDataSetChanged so an attached ListView refreshes. getView inflates or reuses a row view
 * and fills in its icon and text. getItemValue lets the click handler turn a position into the
 * row's value, while item ids are simply the positions.
 */
package com.valnoto.wanban.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.widget.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter extends BaseAdapter {
	private Context context;
	private List<ListItem> items = new ArrayList<ListItem>();
	
	public ListItemAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
	 */
	public int getItemValue(int position) {
		return items.get(position).getValue();
	}
	
	public void addItem(int value, int iconRid, String text) {
		if (items == null) {
			return;
		}
		
		ListItem i = new ListItem(this);
		i.setValue(value);
		i.setIconRes(iconRid);
		i.setText(text);
		items.add(i);
		
		notifyDataSetChanged();
	}
	
	public ListItem getEntry(int position) {
		return items == null ? null : items.get(position);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, so inflation happens only for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_custom_dialog_list, null);
		}
		
		ImageView icon = (ImageView) ViewFinder.find(convertView, R.id.icon);
		TextView text = (TextView) ViewFinder.find(convertView, R.id.text);
		
		ListItem item = getEntry(position);
		// An icon resource of 0 means no icon, and the else branch hides the image.
		if (item.getIconRes() != 0) {
			// a recycled row may have had its icon hidden
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(item.getIconRes());
		} else {
			icon.setVisibility(View.GONE);
		}
		text.setText(item.getText());
		
		return convertView;
	}
}
