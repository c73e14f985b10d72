/*
 * Login reply carrying an answer, a version string, a size and a message beside the code; its
 * constructor adds login-specific codes to the inherited hint map.
 */
package com.valnoto.wanban.bean.login;

import com.valnoto.wanban.bean.Status;

public class LoginResult extends Status{

	private static final long serialVersionUID = -7497834347971706936L;
	private Answer answer;
	/**
	 * These defaults hold until a setter replaces them; answer has no default and stays null.
	 */
	private String version = "";
	private int size = 0;
	private String msg = "";
	
	public LoginResult() {
		retCodeMap.put(CODE_SESSION_EXPIRED, "");
		retCodeMap.put(CODE_LOCKED, "");
		// CODE_OK was already mapped by Status, so this put replaces that entry's text.
		retCodeMap.put(CODE_OK, "");
		retCodeMap.put(CODE_UPDATE_AVAILABLE, "");
		retCodeMap.put(CODE_ALREADY_JOINED, "");
		retCodeMap.put(CODE_PARTIAL, "");
	}
	
	public Answer getAnswer() {
		return answer;
	}
	public String getMsg() {
		return msg;
	}
	public int getSize() {
		return size;
	}
	public String getVersion() {
		return version;
	}
	public void setAnswer(Answer answer) {
		this.answer = answer;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
