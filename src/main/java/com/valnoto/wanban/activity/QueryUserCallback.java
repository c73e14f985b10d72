package com.valnoto.wanban.activity;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryUser;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.widget.callback.ResponseCallback;

/** 查询用户回调 */
class QueryUserCallback extends ResponseCallback<String> {

	final JoinerActivity activity;
	private final String phone;

	QueryUserCallback(JoinerActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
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
		activity.queryUser(phone);
	}

}
