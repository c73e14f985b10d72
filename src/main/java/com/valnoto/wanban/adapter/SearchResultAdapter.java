/*
 * Binds search-result activities to rows showing the name, a date range and the means of travel.
 * The list starts unset, so the adapter shows no rows until setActivities is called.
 */
package com.valnoto.wanban.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.widget.ViewFinder;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<Activity> activities;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	public Activity getActivity(int position) {
		return activities == null ? null : activities.get(position);
	}

	/**
	 * The first call keeps the caller's list itself. Later calls clear that same list and refill
	 * it, so the first list handed in is changed.
	 */
	public void setActivities(List<Activity> activities) {
		if (this.activities != null) {
			this.activities.clear();
			this.activities.addAll(activities);
		}
		else
			this.activities = activities;

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activities == null ? 0 : activities.size();
	}

	@Override
	public Object getItem(int position) {
		return getActivity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_search_result, null);
		}
		TextView name = (TextView) ViewFinder.find(convertView, R.id.name);
		TextView date = (TextView) ViewFinder.find(convertView, R.id.date);
		TextView traffic = (TextView) ViewFinder.find(convertView, R.id.traffic);

		Activity activity = getActivity(position);
		name.setText(activity.getName());
		// Only the text before the first space is kept. For example, a start of "d1 09:00" and an
		// end of "d2 18:00" show "d1~d2".
		String[] startParts = activity.getStart().split(" ");
		String[] endParts = activity.getEnd().split(" ");
		date.setText(startParts[0] + "~" + endParts[0]);
		// getTraffic indexes the string array, so it must lie within that array's bounds.
		traffic.setText("交通方式："
				+ context.getResources().getStringArray(R.array.tracffics)[activity.getTraffic()]);
		return convertView;
	}
}
