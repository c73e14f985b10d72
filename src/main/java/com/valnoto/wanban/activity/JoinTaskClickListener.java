/*
 * Sends the join request for the task shown in DetailActivity when the join button is clicked,
 * using a GET with the session phone, its encrypted form and the task id; JoinTaskCallback handles
 * the reply.
 */
package com.valnoto.wanban.activity;

import android.view.View;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/** 加入活动按钮点击事件监听器 */
class JoinTaskClickListener implements View.OnClickListener {

	final DetailActivity activity;

	JoinTaskClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = activity.getString(R.string.addr_server_release)
				+ activity.getString(R.string.addr_join_task);
		AjaxParams params = new AjaxParams();
		params.put("phone", UserSession.getPhone());
		params.put("authcode", UserSession.getEncryptedPhone());
		params.put("taskid", activity.task.getId());
		// This button always sends action 0.
		params.put("action", String.valueOf(0));
		FinalHttp http = new FinalHttp();
		http.get(url, params, new JoinTaskCallback(this, activity));
	}

}
