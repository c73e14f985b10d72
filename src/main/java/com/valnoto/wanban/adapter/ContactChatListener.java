/*
 * Opens the chat screen for a fixed user, passed as the "user" extra, after first asking the
 * contact adapter to request that user's details by phone with the flag false.
 */
package com.valnoto.wanban.adapter;

import android.content.Intent;
import android.view.View;

import com.valnoto.wanban.activity.ChatActivity;
import com.valnoto.wanban.common.User;

class ContactChatListener implements View.OnClickListener {
	private final User user;
	final JoinerContactAdapter adapter;
	
	ContactChatListener(JoinerContactAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		adapter.requestUserInfo(user.getPhone(), false);
		
		Intent intent = new Intent(adapter.context, ChatActivity.class);
		intent.putExtra("user", user);
		adapter.context.startActivity(intent);
	}
}
