/*
 * Join reply whose hint map adds the closed-activity text under code -4.
 */
package com.valnoto.wanban.bean.join;

import com.valnoto.wanban.bean.Status;

public class JoinResult extends Status {

	private static final long serialVersionUID = 7767678137326643691L;

	public JoinResult() {
		retCodeMap.put(CODE_ACTIVITY_CLOSED, "活动已关闭或撤销");
	}

}
