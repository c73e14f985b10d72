/*
 * Handles the reply to a profile update. The body is parsed into a Status. On code 0 the handler
 * shows a success toast and copies the spinner's current sex and the activity's photoData into
 * UserSession; any other code shows the status hint for that code. The values are read when the
 * reply arrives, so edits made while the request was in flight are the ones stored.
 */
package com.valnoto.wanban.activity.settings;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.widget.callback.ApiCallback;

class SubmitInfoResponseHandler extends ApiCallback<String> {
	final MyInfoActivity activity;
	SubmitInfoResponseHandler(MyInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Status status = JSON.parseObject(response, Status.class);
		switch(status.getCode()) {
		default: {
			activity.showToast(status.getHint(status.getCode()));
			break;
		}
		case 0: {
			activity.showToast("提交成功");
			UserSession.setSex(activity.sexSpinner.getSelectedItemPosition());
			UserSession.setPhoto(activity.photoData);
			break;
		}
		}
	}
}
