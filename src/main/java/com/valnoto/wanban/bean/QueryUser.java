/*
 * Carries a server reply holding a result code and one contact; the code lives in this class's own
 * field, and Status.isSuccess still sees it because it reads through getCode.
 */
package com.valnoto.wanban.bean;

import com.valnoto.wanban.common.Contact;

/**
 * 
 * User query result.
 *
 */
public class QueryUser extends Status {

	private static final long serialVersionUID = -7813746998284190948L;

	private int code;
	private Contact user;

	@Override
	public int getCode() {
		return code;
	}

	public Contact getUser() {
		return user;
	}

	@Override
	public void setCode(int code) {
		this.code = code;
	}

	public void setUser(Contact user) {
		this.user = user;
	}

}
