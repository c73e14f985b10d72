/*
 * Static logging front end whose five methods differ only in the Android Log priority they use.
 * Each one checks the class-wide level: at 2 it appends a timestamped line to a per-day file
 * through FileCache and then also writes to Log, and at 1 it writes only to Log. At 0, the
 * starting value, or at any other value nothing is logged.
 */
package com.valnoto.wanban.common;

import android.util.Log;

import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.update.FileCache;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLogger {
	/** 0: off, 1: console, 2: console and file. */
	private static int level = 0;

	/**
	 * The file name is the current day as yyyy-MM-dd plus .txt, so each day's messages share one
	 * file. Each line gets an [HH:mm:ss] prefix and a CRLF ending, and the tag is not written to
	 * the file.
	 */
	private static void writeToFile(String msg) {
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
		String fileName = sdf0.format(new Date()) + ".txt";
		SimpleDateFormat sdf = new SimpleDateFormat("[HH:mm:ss]");
		msg = sdf.format(new Date()) + " " + msg + "\r\n";
		FileCache.write(WanBanApplication.logPath, fileName, msg);
	}
	
	public static void info(String tag, String msg) {
		switch (level) {
		// Case 2 falls into case 1, so file output is always paired with console output.
		case 2:
			writeToFile(msg);
			// falls through
		case 1:
			Log.i(tag, msg);
		default:
			break;
		}
	}

	public static void verbose(String tag, String msg) {
		switch (level) {
		case 2:
			writeToFile(msg);
			// falls through
		case 1:
			Log.v(tag, msg);
		default:
			break;
		}
	}

	public static void debug(String tag, String msg) {
		switch (level) {
		case 2:
			writeToFile(msg);
			// falls through
		case 1:
			Log.d(tag, msg);
		default:
			break;
		}
	}

	public static void warn(String tag, String msg) {
		switch (level) {
		case 2:
			writeToFile(msg);
			// falls through
		case 1:
			Log.w(tag, msg);
		default:
			break;
		}
	}

	public static void error(String tag, String msg) {
		switch (level) {
		case 2:
			writeToFile(msg);
			// falls through
		case 1:
			Log.e(tag, msg);
		default:
			break;
		}
	}
}
