/*
 * Handles the answer to a profile query sent by queryUser: a parsed reply with code 0 saves the
 * returned contact and broadcasts a contact update.
 */
package com.valnoto.wanban.service;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryUser;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.widget.callback.ResponseCallback;

class QueryUserCallback extends ResponseCallback<String> {
	final MessageService service;

	/**
	 * resent is true for the retry itself, which stops any further query.
	 */
	QueryUserCallback(MessageService s, String phone, boolean resent) {
		service = s;
		queryName = phone;
		this.resent = resent;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		QueryUser queryUser = JSON.parseObject(json, QueryUser.class);

		// A null parse result or any code other than 0 is ignored and not retried; only onFailure
		// retries.
		if (queryUser != null) {
			switch (queryUser.getCode()) {
			case 0:
				Contact c = queryUser.getUser();
				service.store.saveContact(c);
				service.notifyContactUpdate();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// A failed query is sent once more; a failure of that second query is not sent again.
		AppLogger.warn("test", "queryUser() failed: " + queryName);

		// 继续更新一次
		if (!resent) {
			service.queryUser(queryName, true);
		}
	}

	private final String queryName;
	private final boolean resent;
}
