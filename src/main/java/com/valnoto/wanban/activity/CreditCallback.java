/*
 * Reports the outcome of a credit rating posted by CreditDialogListener: the reply is parsed as a
 * Status and a long toast is shown on that listener's JoinerActivity.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

/** 评定信用时的结果回调 */
class CreditCallback extends ApiCallback<String> {

	final CreditDialogListener dialogListener;

	CreditCallback(CreditDialogListener listener, Context context) {
		super(context);
		this.dialogListener = listener;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Status status = JSON.parseObject(response, Status.class);
		int code = status.getCode();
		switch (code) {
			case 0:
				Toast.makeText(dialogListener.activity, "", Toast.LENGTH_LONG).show();
				break;
			default:
				// For any nonzero code the toast text comes from Status.getHint for that code.
				Toast.makeText(dialogListener.activity, status.getHint(code), Toast.LENGTH_LONG).show();
		}
	}

}
