/*
 * Writes a debug-level message to the Android log under the tag "miratra".
 */
package com.miratra;

import android.util.Log;

public class DebugLog {
	public static void log(String msg) {
		Log.d("miratra", msg);
	}
}
