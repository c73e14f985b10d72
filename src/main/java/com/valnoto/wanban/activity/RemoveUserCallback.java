/*
 * Reports the result of removing a user from an activity, reached through
 * RemoveUserClickListener's JoinerActivity: code 0 shows a toast and sends an update broadcast,
 * and other codes show the hint for that code.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 移除用户后的结果回调 */
class RemoveUserCallback extends ApiCallback<String> {

	final RemoveUserClickListener clickListener;

	RemoveUserCallback(RemoveUserClickListener listener, Context context) {
		super(context);
		this.clickListener = listener;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		Status status = JSON.parseObject(json, Status.class);
		// A reply that parses to null is ignored with no toast.
		if (status != null) {
			int code = status.getCode();
			switch (code) {
				case 0:
					Toast.makeText(clickListener.activity, "", Toast.LENGTH_LONG).show();
					clickListener.activity.sendUpdateBroadcast();
					break;
				default:
					Toast.makeText(clickListener.activity, status.getHint(code), Toast.LENGTH_LONG).show();
					break;
			}
		}
	}

}
