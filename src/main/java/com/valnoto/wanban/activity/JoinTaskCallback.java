/*
 * Handles the reply to the join request sent by JoinTaskClickListener, reaching DetailActivity
 * through that listener: code 0 toasts, broadcasts an update and finishes the detail screen, while
 * any other code toasts the matching hint.
 */
package com.valnoto.wanban.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 加入活动的回调 */
class JoinTaskCallback extends ApiCallback<String> {

	final JoinTaskClickListener clickListener;

	JoinTaskCallback(JoinTaskClickListener clickListener,
			Context context) {
		super(context);
		this.clickListener = clickListener;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Status status = JSON.parseObject(response, Status.class);
		int code = status.getCode();
		switch (code) {
			case 0:
				clickListener.activity.showToast("");
				clickListener.activity.sendUpdateBroadcast();
				clickListener.activity.finish();
				break;
			default:
				// On failure the detail screen stays open.
				clickListener.activity.showToast(status.getHint(code));
				break;
		}
	}

}
