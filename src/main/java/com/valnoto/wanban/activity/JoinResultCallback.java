/*
 * Finishes a sign-up on JoinActivity: the reply is parsed as a JoinResult, and code 0 shows a
 * toast, broadcasts an update and closes the screen.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.join.JoinResult;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 报名结果的回调 */
class JoinResultCallback extends ApiCallback<String> {

	final JoinActivity activity;

	JoinResultCallback(JoinActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		JoinResult result = JSON.parseObject(json, JoinResult.class);
		int code = result.getCode();
		switch (code) {
			case 0:
				Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
				activity.sendUpdateBroadcast();
				activity.finish();
				break;
			default:
				// On any nonzero code JoinActivity stays open and only the hint for that code is
				// shown.
				Toast.makeText(activity, result.getHint(code), Toast.LENGTH_LONG).show();
				break;
		}
	}

}
