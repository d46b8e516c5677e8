/*
 * Wraps android.util.Log: debug and info calls are written only when AppUtils reports the app
 * debuggable and otherwise return 0, while warnings and errors are always written.
 */
package com.rd.xpk.editor.utils;

import android.util.Log;

public final class Logger {
	/**
	 * The flag is read on every call, so output changes as soon as initialize has run.
	 */
	public static int d(String tag, String msg) {
		return AppUtils.isAppDebuggable() ? Log.d(tag, msg) : 0;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return AppUtils.isAppDebuggable() ? Log.d(tag, msg, tr) : 0;
	}

	public static int e(String tag, String msg) {
		return Log.e(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return Log.e(tag, msg, tr);
	}

	public static int i(String tag, String msg) {
		return AppUtils.isAppDebuggable() ? Log.i(tag, msg) : 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return AppUtils.isAppDebuggable() ? Log.i(tag, msg, tr) : 0;
	}

	public static int w(String tag, String msg) {
		return Log.w(tag, msg);
	}

	public static int w(String tag, String msg, Throwable tr) {
		return Log.w(tag, msg, tr);
	}

}
