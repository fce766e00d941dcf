/*
 * Static wrappers that write messages to the Android log at error, debug or info level under one
 * tag.
 */
package com.zallador.theplayerslounge.utilities;

import android.util.Log;

public class Logger {

	private static final String TAG = "sappsuma";

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

}
