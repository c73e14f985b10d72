package com.valnoto.wanban.adapter;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryUser;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.widget.callback.ResponseCallback;

/**
 * Saves the user on code 0 and broadcasts the update. Other codes and a null parse are ignored.
 */
class QueryUserCallback extends ResponseCallback<String> {
	final ContactAdapter2 adapter;
	private final String phone;
	
	QueryUserCallback(ContactAdapter2 adapter, String phone) {
		this.adapter = adapter;
		this.phone = phone;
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
		// Sends the same query again on every failure, with no count or delay.
		adapter.requestUserInfo(phone);
	}
}
