/*
 * One message's header fields and payload. toString writes only type, sender, recver, msgid and
 * file as name=value lines. code and payload are never written. For example, type 1 and sender "a"
 * with the other fields left at their defaults give "type=1\nsender=a\nrecver=\nmsgid=\nfile=\n".
 */
package com.valnoto.wanban.message;

public class MessageData {
	/**
	 * 消息最大长度
	 */
	public static int maxSize = 512000;

	/**
	 * 消息类型
	 */
	private int type = 0;

	/**
	 * 处理结果
	 */
	private int code = 0;

	/**
	 * 消息负载
	 */
	private Object payload = null;

	/**
	 * 消息发送者
	 */
	private String sender = "";

	/**
	 * 消息接收者
	 */
	private String recver = "";

	/**
	 * 消息ID
	 */
	private String msgId = "";

	/**
	 * 媒体文件名
	 */
	private String file = "";

	/**
	 * Returns an empty string for a null value, so a field set to null is dropped from the text,
	 * while the default empty value still gives a bare "name=" line.
	 */
	private String formatField(String name, String value) {
		if (value != null) {
			return name + "=" + value + "\n";
		} else {
			return "";
		}
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRecver(String recver) {
		this.recver = recver;
	}

	public String getSender() {
		return sender;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getRecver() {
		return recver;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFile() {
		return file;
	}

	public Object getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		StringBuilder msgBuilder = new StringBuilder();
		// The order of these appends fixes the order of the lines in the text.
		msgBuilder.append(formatField("type", String.valueOf(getType())));
		msgBuilder.append(formatField("sender", getSender()));
		msgBuilder.append(formatField("recver", getRecver()));
		msgBuilder.append(formatField("msgid", getMsgId()));
		msgBuilder.append(formatField("file", getFile()));
		return msgBuilder.toString();
	}
}
