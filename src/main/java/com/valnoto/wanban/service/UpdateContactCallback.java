/*
 * Finishes the work of updateContact once the profile request returns. On success with code 0, the
 * server's name, sex, photo, signature, status and type replace the placeholder contact fields. On
 * either outcome the contact is then saved, the notification shown, and the contact update and
 * message status broadcasts sent.
 */
package com.valnoto.wanban.service;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryUser;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.widget.callback.ResponseCallback;

class UpdateContactCallback extends ResponseCallback<String> {
	final MessageService service;

	UpdateContactCallback(MessageService s, Contact c, MessageData m) {
		service = s;
		contact = c;
		message = m;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		QueryUser queryUser = JSON.parseObject(json, QueryUser.class);

		if (queryUser != null) {
			switch (queryUser.getCode()) {
			case 0:
				Contact c = queryUser.getUser();
				contact.setName(c.getName());
				contact.setSex(c.getSex());
				contact.setPhoto(c.getPhoto());
				contact.setSignature(c.getSignature());
				contact.setStatus(c.getStatus());
				contact.setType(c.getType());
				break;

			default:
				break;
			}
		}
		// Runs whether or not the code was 0, so a reply with a nonzero code still saves the
		// placeholder contact.
		service.store.saveContact(contact);

		// 显示消息通知
		service.showNotification(message);

		// 通知消息页面更新
		service.notifyContactUpdate();

		service.broadcastMessageStatus(message.getSender());
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);

		service.store.saveContact(contact);

		// 显示消息通知
		service.showNotification(message);

		// 通知消息页面更新
		service.notifyContactUpdate();

		service.broadcastMessageStatus(message.getSender());

		// The placeholder is saved first. Then a queryUser call with resent false may replace it
		// later, which allows up to two more requests.
		AppLogger.warn("test", "updateContact() failed: " + contact.getPhone());

		// 继续更新一次
		service.queryUser(message.getSender(), false);
	}

	private final Contact contact;
	private final MessageData message;
}
