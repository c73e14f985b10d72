/*
 * Handles the reply to a change of sign-up status from JoinActivity; on code 0 the screen returns
 * result code 101 to its caller, shows a toast, broadcasts an update and finishes.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 改变报名状态后的回调 */
class JoinStatusCallback extends ApiCallback<String> {

	final JoinActivity activity;

	JoinStatusCallback(JoinActivity activity, Context context) {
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
				// The result is set before finish so the calling screen receives 101 in
				// onActivityResult.
				activity.setResult(101);
				Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
				activity.sendUpdateBroadcast();
				activity.finish();
				break;
			default:
				Toast.makeText(activity, status.getHint(code), Toast.LENGTH_LONG).show();
				break;
		}
	}

}
