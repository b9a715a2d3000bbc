/*
 * Writes debug messages under the tag sdk through LogHelper. A null message is logged as the text
 * null.
 */
package com.game.sdk.util;

import com.game.sdk.utils.LogHelper;

/**
 * 日志
 */
public class Logger {

	public static void msg(String msg) {
		LogHelper.d("sdk", String.valueOf(msg));
	}
}
