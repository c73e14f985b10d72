/*
 * Shows the outcome of a joiner operation on JoinerActivity as a long toast: the reply is parsed
 * as a Status, code 0 gets a fixed toast and other codes get the hint for that code.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 显示操作结果的回调 */
class JoinerStatusCallback extends ApiCallback<String> {

	final JoinerActivity activity;

	JoinerStatusCallback(JoinerActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		Status status = JSON.parseObject(json, Status.class);
		// A reply that parses to null shows nothing.
		if (status != null) {
			int code = status.getCode();
			switch (code) {
				case 0:
					Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(activity, status.getHint(code), Toast.LENGTH_LONG).show();
					break;
			}
		}
	}

}
