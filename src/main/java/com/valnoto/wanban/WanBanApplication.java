/*
 * Application subclass that, on creation, picks storage directories, loads a native library and,
 * only if that load succeeds, publishes the application context, restores the user session and
 * reads the package version name. Other code reaches these through static fields and getters,
 * which keep their defaults until onCreate has run.
 */
package com.valnoto.wanban;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.update.FileCache;

import java.io.File;

public class WanBanApplication extends Application
{
	/**
	 * Null before onCreate, when the native library fails to load, and after onTerminate.
	 */
	private static Context appContext = null;

	private static boolean foreground = false;

	public static void setForeground(boolean foreground)
	{
		WanBanApplication.foreground = foreground;
	}

	public static boolean isForeground()
	{
		return foreground;
	}

	public static Context getAppContext()
	{
		return appContext;
	}

	public static final int STATE_NONE = 0;

	public static String rootPath = "";
	public static String logPath = "";
	public static String messagePath = "";

	public static String versionName = null;

	/**
	 * Catches Throwable, so a missing library, which raises an Error rather than an Exception,
	 * yields false instead of ending startup.
	 */
	private static boolean
	loadNativeLibrary()
	{
		boolean isLoaded = true;

		try
		{
			System.loadLibrary("wanban");
		}
		catch (Throwable thr)
		{
			isLoaded = false;
			AppLogger.warn("test", "Unable to load library");
		}

		return isLoaded;
	}
	
	private void initStoragePaths()
	{
		// With external storage mounted the root is <external dir>/wanban/, otherwise <files
		// dir>/wanban/; log and message paths are subfolders ending in a separator.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wanban" + File.separator;
			logPath = rootPath + "log" + File.separator;
			messagePath = rootPath + "message" + File.separator;
		} else {
			rootPath = this.getFilesDir().getAbsolutePath() + File.separator + "wanban" + File.separator;
			logPath = rootPath + "log" + File.separator;
			messagePath = rootPath + "message" + File.separator;
		}
		FileCache.ensureDirectory(logPath);
		FileCache.ensureDirectory(messagePath);
		AppLogger.info("test", "WANBAN_ROOT_PATH = " + rootPath);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Paths are set before the library load, so they are filled even when the load fails.
		initStoragePaths();

		if (loadNativeLibrary())
		{
			appContext = this;

			UserSession.loadFromPrefs(this);
			
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			AppLogger.info("test", "Application created .");
		}
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		appContext = null;
	}
}
