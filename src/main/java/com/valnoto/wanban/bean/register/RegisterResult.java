/*
 * Registration reply that maps CODE_NOT_FOUND, which shares -2 with CODE_INVALID_REQUEST,
 * replacing that entry.
 */
package com.valnoto.wanban.bean.register;

import com.valnoto.wanban.bean.Status;

public class RegisterResult extends Status {

	private static final long serialVersionUID = 3320187796156187903L;

	public RegisterResult() {
		retCodeMap.put(CODE_NOT_FOUND, "");
	}

}
