/*
 * Password-reset reply whose hint map adds an entry under CODE_LOCKED, value -4.
 */
package com.valnoto.wanban.bean.settings;

import com.valnoto.wanban.bean.Status;

public class ResetPwdResult extends Status {

	private static final long serialVersionUID = -5261805859024449595L;

	public ResetPwdResult() {
		retCodeMap.put(CODE_LOCKED, "");
	}

}
