/*
 * Wraps android.util.Log behind a fixed threshold LEVLE: d, w, i and e forward only when LEVLE is
 * below their level, while v always logs. i messages are written at debug priority through d. With
 * LEVLE at VERBOSE every check passes.
 */
package com.game.sdk.utils;

import android.util.Log;

/**
 * log记录类
 */
public final class LogHelper {

	/**
	 * Setting this to Log.WARN would suppress d, i and w (w checks against INFO) but keep e.
	 */
	public static final int LEVLE = Log.VERBOSE;
	
	public static void v(String tag, String msg, Throwable th) {
		Log.v(tag, msg, th);
	}
	
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
	
	public static void d(String tag, String msg, Throwable th) {
		if (LEVLE <Log.DEBUG)
			Log.d(tag, msg, th);
	}
	
	public static void d(String tag, String msg) {
		if (LEVLE <Log.DEBUG)
			Log.d(tag, msg);
	}
	
	public static void w(String tag, String msg, Throwable th) {
		if (LEVLE <Log.INFO)
			Log.w(tag, msg, th);
	}
	
	public static void w(String tag, Throwable th) {
		// The throwable's message is used as the log text.
		if (LEVLE <Log.INFO) 
			Log.w(tag, th.getMessage(), th);
	}
	
	public static void w(String tag, String msg) {
		if (LEVLE <Log.INFO) 
			Log.w(tag, msg);
	}
	
	public static void i(String tag, String msg) {
		// Forwards to d, so it also needs LEVLE below DEBUG to print.
		if (LEVLE <Log.INFO)
			d(tag, msg);
	}
	
	public static void i(String tag, String msg, Throwable th) {
		if (LEVLE <Log.INFO)
			d(tag, msg, th);
	}
	
	public static void e(String tag, String msg, Throwable th) {
		if (LEVLE <Log.ERROR)
			Log.e(tag, msg, th);
	}
	
	public static void e(String tag, String msg) {
		if (LEVLE <Log.ERROR)
			Log.e(tag, msg);
	}
	
	public static void e(String tag, Throwable th) {
		if (LEVLE <Log.ERROR)
			Log.e(tag, th.getMessage(), th);
	}
}
