/*
 * Holds the signed-in user's fields as process-wide statics shared by every caller. loadFromPrefs
 * fills photo, phone and sex from AppPreferences and turns empty strings into null. When a phone
 * is stored it also derives encryptedPhone through WanBanJNI.buildAuthCode. getEncryptedPhone
 * builds that value lazily if it is still null, and encryptPhone replaces it.
 */
package com.valnoto.wanban.common;

import android.content.Context;

import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.jni.WanBanJNI;

public final class UserSession {
	private static int type = 0;
	private static int sex = 0;
	private static String phone = null;
	private static String photo = null;
	
	/**
	 * Cached result of WanBanJNI.buildAuthCode for the phone. setPhone does not reset it, so call encryptPhone
	 * after changing the phone.
	 */
	private static String encryptedPhone = null;
	
	public static int getType() {
		return type;
	}

	public static void setType(int type) {
		UserSession.type = type;
	}

	public static void setPhone(String phone) {
		UserSession.phone = phone;
	}
	
	/** Loads the stored session; returns false when no phone is stored. */
	public static boolean loadFromPrefs(Context context) {
		boolean loaded = false;

		photo = AppPreferences.getString(context, "photo");
		// This relies on getString returning a non-null value for a missing key; an empty string
		// is then stored as null.
		if (photo.equals("")) {
			photo = null;
		}
		
		phone = AppPreferences.getString(context, "phone");
		if (phone.equals("")) {
			phone = null;
		} else {
			// sex and the cached auth code are read only when a phone exists; otherwise they keep
			// their earlier values.
			sex = AppPreferences.getInt(context, "sex");
			encryptedPhone = WanBanJNI.buildAuthCode(phone);
			loaded = true;
		}
		
		return loaded;
	}

	public static String getPhone() {
		return phone;
	}

	public static void setSex(int sex) {
		UserSession.sex = sex;
	}

	public static void setPhoto(String photo) {
		UserSession.photo = photo;
	}

	public static String getPhoto() {
		return photo;
	}

	public static String encryptPhone(String phone) {
		encryptedPhone = WanBanJNI.buildAuthCode(phone);
		return encryptedPhone;
	}

	public static int getSex() {
		return sex;
	}

	/**
	 * Nothing is cached here: each call asks the native layer again.
	 */
	public static String encryptPassword(String passwd) {
		return WanBanJNI.buildPassword(passwd);
	}

	public static String getEncryptedPhone() {
		// When nothing is cached, the value is built from whatever phone is current at that
		// moment.
		if (encryptedPhone == null) {
			encryptedPhone = WanBanJNI.buildAuthCode(phone);
		}
		return encryptedPhone;
	}
}
