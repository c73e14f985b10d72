/*
 * Handles the server reply to FriendFragment.setAttention. A reply code of 0 stores the requested
 * follow status on the contact, saves the contact locally, reloads the list and shows a toast. Any
 * other code shows the status hint, and a reply that parses to null does nothing.
 */
package com.valnoto.wanban.ui;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.widget.callback.ApiCallback;

final class FollowCallback extends ApiCallback<String> {
	FollowCallback(FriendFragment owner, Context context, Contact contact, int status) {
		super(context);
		this.owner = owner;
		this.contact = contact;
		this.status = status;
	}
	
	private final Contact contact;
	private final int status;
	final FriendFragment owner;

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Status status = JSON.parseObject(t, Status.class);
		if (status == null) {
			return;
		}
		switch (status.getCode()) {
		case 0:
			// this.status is the value that was sent (1 to follow, 0 to stop following), not the
			// parsed reply Status, which the local variable shadows.
			contact.setStatus(this.status);
			DatabaseManager dbManager = 
					new DatabaseManager(owner.getActivity());						
			dbManager.saveContact(contact);
			dbManager.close();
			owner.adapter.reload();
			Toast.makeText(owner.getActivity(), "提交成功", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(owner.getActivity(), status.getHint(
					status.getCode()), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
