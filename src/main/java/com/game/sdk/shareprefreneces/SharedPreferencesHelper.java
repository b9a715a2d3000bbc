/*
 * Small static helpers: a network check that defers to NetworkImpl, and a flag in the private
 * "config" preferences that records whether init succeeded.
 */
package com.game.sdk.shareprefreneces;

import android.content.Context;

import com.game.sdk.util.NetworkImpl;

/**
 * sdk的状态保存
 */
public class SharedPreferencesHelper {

	private static final String CONFIG = "config";
	private static final String INIT_STATE = "init_state";

	public static boolean isNetworkAvailable(Context context) {
		return NetworkImpl.isNetWorkConneted(context);
	}

	/**
	 * 保存sdk是否初始化成功
	 */
	public static void saveInitState(boolean state, Context context) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit()
				.putBoolean(INIT_STATE, state).commit();
	}
}
