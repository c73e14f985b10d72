/*
 * Handles the reply to an activity-detail request sent by MyActivityFragment: it parses the JSON
 * into an Activity, then either opens DetailActivity with that object or shows the reply's hint.
 */
package com.valnoto.wanban.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.activity.DetailActivity;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.widget.callback.ApiCallback;

class ActivityDetailCallback extends ApiCallback<String> {
	final MyActivityFragment fragment;
	
	ActivityDetailCallback(MyActivityFragment maFragment, Context context) {
		super(context);
		this.fragment = maFragment;
	}
	
	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		Activity detail = JSON.parseObject(result, Activity.class);
		// A reply that parses to null is dropped without any message.
		if (detail != null) {
			int retCode = detail.getCode();
			switch (retCode) {
			case 0:
				Intent i = new Intent(fragment.getActivity(), DetailActivity.class);
				// The whole parsed Activity is passed on under the key activity.
				i.putExtra("activity", detail);
				fragment.startActivity(i);
				break;
			default:
				Toast.makeText(fragment.getActivity(), detail.getHint(retCode), Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
