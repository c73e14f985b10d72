/*
 * Handles one page of the all-activities list: it marks the all tab as selected and appends the
 * page to the fragment's accumulated list. It then moves the paging cursor and refreshes the
 * adapter, or shows the hint on a nonzero code.
 */
package com.valnoto.wanban.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.bean.activity.SearchResult;
import com.valnoto.wanban.widget.callback.ApiCallback;

import java.util.List;

class ActivityPageCallback extends ApiCallback<String> {
	final MyActivityFragment fragment;
	
	ActivityPageCallback(MyActivityFragment maFragment, Context context) {
		super(context);
		this.fragment = maFragment;
	}
	
	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		// These colors are the inverse of those set by showMyListTab, marking the all tab as the
		// selected one.
		fragment.myListTab.setBackgroundColor(Color.parseColor("#59678e"));
		fragment.myListTab.setTextColor(Color.parseColor("#feeca0"));
		fragment.allListTab.setBackgroundColor(Color.parseColor("#feeca0"));
		fragment.allListTab.setTextColor(Color.parseColor("#59678e"));
		SearchResult sr = JSON.parseObject(result, SearchResult.class);
		if (sr != null) {
			List<Activity> pageActivities = sr.getList();
			int retCode = sr.getCode();
			switch (retCode) {
			case 0:
				if (pageActivities.size() > 0) {
					// lastId, sent as startid by the next loadAllActivities, becomes the first
					// item's id plus one; an id of "41" gives "42". Ids must be decimal integer
					// text or parseInt throws.
					fragment.lastId = String.valueOf(Integer.parseInt(pageActivities.get(0).getId()) + 1);
					fragment.allActivities.addAll(pageActivities);
				}
				// Runs for an empty page too, so the adapter keeps showing every page gathered so
				// far.
				fragment.adapter.setActivities(fragment.allActivities);

				break;
			default:
				Toast.makeText(fragment.getActivity(), sr.getHint(retCode), Toast.LENGTH_LONG).show();
				break;
			}
		}		
	}	
}
