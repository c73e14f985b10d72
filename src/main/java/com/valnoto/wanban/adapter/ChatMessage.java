/*
 * Holds one ChatAdapter row: its kind, a display string (the date for headers, the time for
 * messages), the shown content (String, Bitmap or null) and the MessageData, which header rows
 * leave null.
 */
package com.valnoto.wanban.adapter;

import com.valnoto.wanban.message.MessageData;

class ChatMessage {
	private int type;
	private String text;
	private Object content;
	private MessageData message;
	final ChatAdapter adapter;

	ChatMessage(ChatAdapter adt) {
		adapter = adt;
		text = null;
		content = null;
		message = null;
	}

	/**
	 * Until setType is called, type is 0, which equals TYPE_DATE.
	 */
	final int getType() {
		return type;
	}
	
	void setType(int type) {
		this.type = type;
	}
	
	void setMessage(MessageData message) {
		this.message = message;
	}
	
	void setContent(Object content) {
		this.content = content;
	}
	
	void setText(String text) {
		this.text = text;
	}

	final String getText() {
		return text;
	}
	
	final Object getContent() {
		return content;
	}
	
	final MessageData getMessage() {
		return message;
	}
	
}
