/*
 * Static wrappers over the app's default SharedPreferences, together with the key names that
 * callers share. Getters return "", 0 or false when the context is null or the key is absent.
 * Setters commit and return the commit result, or false when the context is null.
 */
package com.valnoto.wanban.database;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppPreferences {
	/**
	 * Values already on the device are stored under these strings, so changing one loses access to
	 * what was saved under it.
	 */
	public static final String launchedKey = "launched";
	public static final String nameKey = "name";
	public static final String phoneKey = "phone";
	public static final String passwordKey = "password";
	public static final String sexKey = "sex";
	public static final String photoKey = "photo";
	public static final String signatureKey = "signature";
	public static final String creditKey = "credit";
	public static final String scoreKey = "score";
	
	public static String getString(Context context, String key) {
		if(context != null)
			return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
		return "";
	}
	
	public static int getInt(Context context, String key) {
		if(context != null)
			return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
		return 0;
	}
	
	public static boolean getBoolean(Context context, String key) {
		if(context != null)
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
		return false;
	}
	
	/**
	 * commit writes synchronously on the calling thread, so every put blocks until the preferences
	 * file is written.
	 */
	public static boolean putString(Context context, String key, String value) {
		if(context != null)
			return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
		return false;
	}
	
	public static boolean putInt(Context context, String key, int value) {
		if(context != null)
			return PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
		return false;
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		if(context != null)
			return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
		return false;
	}
}
