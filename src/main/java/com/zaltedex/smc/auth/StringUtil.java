/*
 * Null-tolerant emptiness check: null and "" count as empty, but " " does not.
 */
package com.zaltedex.smc.auth;

public final class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
