/*
 * Handles a detail request made from the search results. It parses the reply straight into an
 * Activity, whose inherited code decides whether the detail screen opens.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.widget.callback.ApiCallback;

/**
 * 从搜索结果打开活动详情
 */
class SearchDetailCallback extends ApiCallback<String> {

	final SearchResultActivity activity;

	SearchDetailCallback(SearchResultActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		Activity detail = JSON.parseObject(json, Activity.class);
		if (detail != null) {
			// Only code 0 opens DetailActivity, with the parsed object under the "activity" extra;
			// any other code does nothing.
			switch (detail.getCode()) {
				case 0:
					Intent intent = new Intent(activity, DetailActivity.class);
					intent.putExtra("activity", detail);
					activity.startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

}
