/*
 * Fetches a user's profile for JoinerActivity: a reply with code 0 saves the returned user as a
 * contact through a short-lived DatabaseManager and asks the activity to refresh contacts. On
 * failure the query is handed back to JoinerActivity.queryUser with the same phone.
 */
package com.valnoto.wanban.activity;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryUser;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.widget.callback.ResponseCallback;

/** 查询用户回调 */
class QueryUserCallback extends ResponseCallback<String> {

	final JoinerActivity activity;
	private final String phone;
	/**
	 * True for a query that is already being sent for the second time.
	 */
	private final boolean resent;

	QueryUserCallback(JoinerActivity activity, String phone, boolean resent) {
		this.activity = activity;
		this.phone = phone;
		this.resent = resent;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		QueryUser query = JSON.parseObject(json, QueryUser.class);
		if (query != null) {
			switch (query.getCode()) {
				case 0:
					DatabaseManager db = new DatabaseManager(activity);
					db.saveContact(query.getUser());
					db.close();
					activity.notifyContactUpdate();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onFailure(Throwable error, int errno, String message) {
		super.onFailure(error, errno, message);
		// A failed query is sent once more; a failure of that resent query is not.
		if (!resent) {
			activity.queryUser(phone, true);
		}
	}

}
