/*
 * Dispatches each MessageData that on_recv_message posts by its type, on the thread that created
 * the handler.
 */
package com.valnoto.wanban.service;

import android.os.Handler;
import android.os.Message;

import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.message.MessageData;

final class MessageHandler extends Handler {
	final MessageService service;

	MessageHandler(MessageService s) {
		service = s;
	}

	@Override
	public void handleMessage(Message msg) {

		MessageData m = (MessageData) msg.obj;
		AppLogger.warn("test", m.toString());

		switch (m.getType()) {
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
			// Types 10 to 17 first refresh the activity screens, then fall through to the shared
			// store-and-acknowledge path.
			service.notifyActivityUpdate();
			// 继续按普通消息处理
		case 20:
		case 110:
		case 111:
		case 112:
			// A message id already in the database is neither stored nor announced again, but it
			// still gets the type 91 receipt.
			if (service.queryMessage(m.getMsgId()) == null) {
				service.storeMessage(m);
				service.updateContact(m);
			}
			// 发送回执
			service.sendReceipt(91, m);
			break;

		case 90:
			service.handleMessageStatus(m);
			break;
		default:
			break;
		}
	}
}
