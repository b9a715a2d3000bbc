/*
 * Returns true also when the object itself is null, so callers need no separate null check.
 */
package com.game.sdk.util;

import org.json.JSONObject;

public class JsonUtil {

	/**
	 * key不存在或值为null
	 */
	public static boolean isNull(JSONObject json, String key) {
		return json == null || json.isNull(key);
	}
}
