/*
 * Handles the reply to an activity edit sent from UpdateActivity: on code 0 it toasts, broadcasts
 * the change and closes the screen; on any other code it toasts that code's hint and leaves the
 * screen open.
 */
package com.valnoto.wanban.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/**
 * 活动修改结果回调
 */
class UpdateActivityCallback extends ApiCallback<String> {

	final UpdateActivity activity;

	UpdateActivityCallback(UpdateActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		Status status = JSON.parseObject(json, Status.class);
		int code = status.getCode();
		switch (code) {
			case 0:
				activity.showToast("");
				activity.sendUpdateBroadcast();
				activity.finish();
				break;
			default:
				activity.showToast(status.getHint(code));
				break;
		}
	}

}
