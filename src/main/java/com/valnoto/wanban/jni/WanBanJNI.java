package com.valnoto.wanban.jni;

/**
 * Thin public wrappers; both results are computed in native code.
 */
public class WanBanJNI {
	public static String buildAuthCode(String hashCode) {
		return makeAuthCode(hashCode);
	}

	public static String buildPassword(String hashCode) {
		return makePassword(hashCode);
	}

	private static native String makeAuthCode(String hashCode);

	private static native String makePassword(String hashCode);
}
