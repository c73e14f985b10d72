/*
 * Reply to an account query. It carries the common status fields plus the requester's profile as a
 * User, which stays null when the reply has none.
 */
package com.valnoto.wanban.bean;

import com.valnoto.wanban.common.User;

/**
 * 
 * Account query result: the requester's own profile.
 * 
 */
public class QueryAccount extends Status {

	private static final long serialVersionUID = 5307421598836741203L;

	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
