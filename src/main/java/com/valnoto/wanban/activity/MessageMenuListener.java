/*
 * Acts on the menu for one chat message, found by the adapter position captured at construction:
 * item 0 copies the message and item 1 deletes it.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.valnoto.wanban.message.MessageData;

/** 聊天对话框项目点击事件监听器 */
class MessageMenuListener implements DialogInterface.OnClickListener {

	private final int position;
	final ChatActivity activity;

	MessageMenuListener(ChatActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				MessageData msg = activity.messageAdapter.getMessageData(position);
				switch (msg.getType()) {
					// Only type 110 messages are copied, with the payload cast to String; other
					// types leave the clipboard unchanged.
					case 110:
						ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText((String) msg.getPayload());
						break;
					default:
						break;
				}
				break;
			case 1:
				MessageData msg2 = activity.messageAdapter.getMessageData(position);
				// The id is read from the adapter entry, so the database delete must come before
				// removeMessage.
				activity.messageDb.deleteMessage(msg2.getMsgId());
				activity.messageAdapter.removeMessage(position);
				break;
			default:
				break;
		}
	}

}
