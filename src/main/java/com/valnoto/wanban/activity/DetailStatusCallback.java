/*
 * Applies a status change after the server accepts it: the requested status is held from
 * construction and written into DetailActivity.task only on code 0, followed by an update
 * broadcast.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 活动状态改变后的回调 */
class DetailStatusCallback extends ApiCallback<String> {

	final DetailActivity activity;
	/**
	 * The status to store on success; this class does not send it, it only applies it locally once
	 * the reply confirms.
	 */
	private final int newStatus;

	DetailStatusCallback(DetailActivity activity, Context context, int newStatus) {
		super(context);
		this.activity = activity;
		this.newStatus = newStatus;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		Status status = JSON.parseObject(json, Status.class);
		int code = status.getCode();
		switch (code) {
			case 0:
				Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
				activity.task.setStatus(newStatus);
				activity.sendUpdateBroadcast();
				break;
			default:
				Toast.makeText(activity, status.getHint(code), Toast.LENGTH_LONG).show();
				break;
		}
	}

}
