/*
 * Keeps the open chat in step with broadcasts: when the broadcast's "user" extra equals the
 * current peer's phone, that peer's messages are reloaded from the local message store and handed
 * to the list adapter; broadcasts naming other users are ignored.
 */
package com.valnoto.wanban.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnoto.wanban.message.MessageData;

import java.util.ArrayList;

/**
 * 与某人聊天的广播接收器
 */
class ChatUserReceiver extends BroadcastReceiver {

	final ChatActivity activity;

	ChatUserReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String user = intent.getStringExtra("user");
		// 如果广播中的用户是当前聊天对象则刷新消息列表
		if (user.equals(activity.peer.getPhone())) {
			ArrayList<MessageData> messages = new ArrayList<MessageData>();
			activity.messageDb.loadMessages(messages, activity.peer.getPhone());
			activity.messageAdapter.setMessages(messages);
		}
	}
}
