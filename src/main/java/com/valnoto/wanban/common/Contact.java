/*
 * Extends User with per-contact chat state: a type that starts at 1, a status, a message count and
 * the last message text, all held in plain fields with getters and setters.
 */
package com.valnoto.wanban.common;

public class Contact extends User {
	/**
	 * A fixed serialVersionUID keeps the serialized form tied to this value rather than to a
	 * computed one.
	 */
	private static final long serialVersionUID = -1526556456053368226L;

	private int type = 1;
	
	private int status = 0;
	
	private int msgNum = 0;

	private String lastMsg = null;
	
	public String getLastMsg() {
		return this.lastMsg;
	}

	public int getMsgNum() {
		return this.msgNum;
	}

	public int getStatus () {
		return this.status;
	}

	public int getType() {
		return this.type;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public void setStatus(int val) {
		this.status = val;
	}

	public void setType(int val) {
		this.type = val;
	}
}
