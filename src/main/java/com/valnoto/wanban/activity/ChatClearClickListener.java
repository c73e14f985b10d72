/*
 * Click handler for the chat screen that erases the stored conversation with the current peer and
 * empties what is shown.
 */
package com.valnoto.wanban.activity;

import android.view.View;

/**
 * 清空与当前聊天对象的聊天记录
 */
class ChatClearClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatClearClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The database rows go first and the adapter after, so the list never shows messages that
		// are no longer stored.
		activity.messageDb.deleteMessagesByPhone(activity.peer.getPhone());
		activity.messageAdapter.clear();
	}

}
