/*
 * Handles the online-user query sent by FriendFragment.onOnlineClick. The tabs switch to the
 * online colours as soon as any reply arrives. A zero code then shows the returned list and sets
 * tabState to 1, and any other code shows the hint.
 */
package com.valnoto.wanban.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryContact;
import com.valnoto.wanban.widget.callback.ApiCallback;

final class QueryContactCallback extends ApiCallback<String> {	
	QueryContactCallback(FriendFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	final FriendFragment owner;

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		owner.myListTab.setBackgroundColor(Color.parseColor("#59678e"));
		owner.myListTab.setTextColor(Color.parseColor("#feeca0"));
		owner.onlineTab.setBackgroundColor(Color.parseColor("#feeca0"));
		owner.onlineTab.setTextColor(Color.parseColor("#59678e"));
		QueryContact queryContact = JSON.parseObject(t, QueryContact.class);
		if (queryContact == null) {
			return;
		}
		// contacts is replaced before the code check, so an error reply still changes what
		// onResume shows when tabState is already 1.
		owner.contacts = queryContact.getList();
		switch (queryContact.getCode()) {
		case 0:
			owner.adapter.setContacts(owner.contacts);
			owner.tabState = 1;
			break;
		default:
			Toast.makeText(owner.getActivity(), queryContact.getHint(queryContact.getCode()), 
					Toast.LENGTH_LONG).show();
			break;
		}
	}	
}
