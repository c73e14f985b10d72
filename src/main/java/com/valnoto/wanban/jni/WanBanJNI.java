/*
 * Static wrappers that hand a phone number or a password to native code and return its string
 * unchanged.
 */
package com.valnoto.wanban.jni;

public class WanBanJNI {
	public static String buildAuthCode(String phone) {
		return makeAuthCode(phone);
	}

	public static String buildPassword(String password) {
		return makePassword(password);
	}

	private static native String makeAuthCode(String phone);

	private static native String makePassword(String password);
}
