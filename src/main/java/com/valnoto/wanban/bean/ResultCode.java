/*
 * Defines the integer result codes shared by the reply beans; Status.isSuccess treats any code of
 * zero or above as success, so 1, 2 and 3 count as successful too.
 */
package com.valnoto.wanban.bean;

public interface ResultCode{
	public static final int CODE_OK = 0;
	public static final int CODE_ERROR = -1;
	public static final int CODE_INVALID_REQUEST = -2;
	public static final int CODE_NO_PERMISSION = -3;
	public static final int CODE_UPDATE_AVAILABLE = 1;
	public static final int CODE_ALREADY_JOINED = 2;
	public static final int CODE_PARTIAL = 3;
	// -4: 不同场景下，含义不同
	public static final int CODE_ACTIVITY_CLOSED = -4;
	public static final int CODE_SESSION_EXPIRED = -5;
	public static final int CODE_LOCKED = -4;
	public static final int CODE_DISABLED = -4;
	/**
	 * Same value as CODE_INVALID_REQUEST, so in a hint map both resolve to one entry.
	 */
	public static final int CODE_NOT_FOUND = -2;
}
