/*
 * Reports the outcome of a score post from ScoreDialogListener: code 0 shows a success toast, any
 * other code shows the server hint, and a reply that parses to null shows nothing.
 */
package com.valnoto.wanban.ui;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

final class ScoreCallback extends ApiCallback<String> {
	ScoreCallback(ScoreDialogListener owner, Context context) {
		super(context);
		this.scoreListener = owner;
	}
	
	final ScoreDialogListener scoreListener;

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Status status = JSON.parseObject(t, Status.class);
		if (status == null) {
			return;
		}
		switch (status.getCode()) {
		case 0:
			// Toasts take their context from the FriendFragment reached through
			// scoreListener.owner.
			Toast.makeText(scoreListener.owner.getActivity(), 
					"提交成功", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(scoreListener.owner.getActivity(), 
					status.getHint(status.getCode()), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
