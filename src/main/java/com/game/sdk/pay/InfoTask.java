/*
 * Handles the response of PayRequests.queryUserInfo by passing the raw string to
 * Util.netResponseCommHandler with the "ChargeNewActivity" tag.
 */
package com.game.sdk.pay;

import android.app.Activity;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class InfoTask extends NetTask {
	private final Activity activity;
	private final InitListener callback;

	InfoTask(Activity activity, InitListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final String data = (String) result;
		showResult(data);
	}
	
	/**
	 * 显示用户信息
	 * @param data
	 */
	private void showResult(String data) {
		// Unlike every other task here, this one passes false rather than true as the fifth
		// argument.
		Util.netResponseCommHandler(activity, "ChargeNewActivity", 1, data, 
				false, callback);
	}
}
