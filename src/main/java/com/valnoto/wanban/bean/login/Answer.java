/*
 * Options of a login questionnaire, filled through setters only. toArray always returns three
 * entries in order first, second, third, keeping the null third entry when there are only two
 * options.
 */
package com.valnoto.wanban.bean.login;

import java.io.Serializable;

/**
 * The options of a questionnaire sent with login code 3, as JSON
 * {"first": ..., "second": ..., "third": ...}. third may be null when there are only two.
 */
public class Answer implements Serializable {

	private static final long serialVersionUID = 2260918253946370815L;
	private String first;
	private String second;
	private String third;

	public void setFirst(String first) {
		this.first = first;
	}
	public void setSecond(String second) {
		this.second = second;
	}
	public void setThird(String third) {
		this.third = third;
	}

	public String[] toArray() {
		return new String[] { first, second, third };
	}
}
