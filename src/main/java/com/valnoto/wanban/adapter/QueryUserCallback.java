package com.valnoto.wanban.adapter;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryUser;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.widget.callback.ResponseCallback;

/**
 * Saves the user on code 0 and broadcasts the update. Other codes and a null parse are ignored.
 * A failed query is sent once more; a failure of that resent query is not.
 */
class QueryUserCallback extends ResponseCallback<String> {
	final JoinerContactAdapter adapter;
	private final String phone;
	private final boolean resent;
	
	QueryUserCallback(JoinerContactAdapter adapter, String phone, boolean resent) {
		this.adapter = adapter;
		this.phone = phone;
		this.resent = resent;
	}
	
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		QueryUser queryUser = JSON.parseObject(t, QueryUser.class);
		if (queryUser != null) {
			switch (queryUser.getCode()) {
			case 0:
				DatabaseManager dbManager = new DatabaseManager(adapter.context);
				dbManager.saveContact(queryUser.getUser());
				dbManager.close();
				adapter.notifyContactUpdate();
			default:;
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Sends the same query once more, unless this was already the resent one.
		if (!resent) {
			adapter.requestUserInfo(phone, true);
		}
	}
}
