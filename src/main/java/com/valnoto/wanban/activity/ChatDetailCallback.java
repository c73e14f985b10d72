/*
 * Turns the server reply to an activity-detail request from the chat screen into navigation: a
 * parsed Activity with code 0 opens DetailActivity, passed as the "activity" extra.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 从聊天界面打开活动详情的回调 */
class ChatDetailCallback extends ApiCallback<String> {

	final ChatActivity activity;

	ChatDetailCallback(ChatActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		Activity act = JSON.parseObject(json, Activity.class);
		// A reply that parses to null, or has any nonzero code, is ignored and the user sees
		// nothing.
		if (act != null) {
			switch (act.getCode()) {
				case 0:
					Intent intent = new Intent(activity, DetailActivity.class);
					intent.putExtra("activity", act);
					activity.startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

}
