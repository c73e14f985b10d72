/*
 * Closes the feedback screen once the server reply parses to a Status whose isSuccess is true; on
 * any other reply the screen stays open and nothing further is shown here.
 */
package com.valnoto.wanban.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 意见反馈的结果回调 */
class FeedbackCallback extends ApiCallback<String> {

	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		if (JSON.parseObject(json, Status.class).isSuccess())
			activity.finish();
	}

}
