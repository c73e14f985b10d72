/*
 * Removes one user from one activity when clicked: a GET carrying the session phone, its encrypted
 * form, the task id and the target user's phone goes to the remove-user address, and
 * RemoveUserCallback reports the result.
 */
package com.valnoto.wanban.activity;

import android.view.View;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/** 将指定用户移出活动 */
class RemoveUserClickListener implements View.OnClickListener {

	private final String taskId;
	private final String userPhone;
	final JoinerActivity activity;

	RemoveUserClickListener(JoinerActivity activity, String taskId, String userPhone) {
		this.activity = activity;
		this.taskId = taskId;
		this.userPhone = userPhone;
	}

	@Override
	public void onClick(View v) {
		FinalHttp http = new FinalHttp();
		// The request address is the release server base string joined with the remove-user path
		// string.
		String url = activity.getString(R.string.addr_server_release).concat(activity.getString(R.string.addr_remove_user));
		AjaxParams params = new AjaxParams();
		params.put("phone", UserSession.getPhone());
		params.put("authcode", UserSession.getEncryptedPhone());
		params.put("taskid", taskId);
		params.put("user", userPhone);
		http.get(url, params, new RemoveUserCallback(this, activity));
	}

}
