/*
 * Handles the response of the request sent by PayRequests.sendGamePay. The raw string, the
 * "ChargeNewActivity" tag and the caller's listener are passed to Util.netResponseCommHandler.
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

/**计费点支付任务*/
final class GamePayTask extends NetTask {
	private final Context context;
	private final InitListener callback;

	GamePayTask(Context context, InitListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final String data = (String) result;
		// 显示结果
		showResult(data);
	}

	/**
	 * 显示结果
	 * @param data
	 */
	private void showResult(String data) { 
		// GameCreateTask passes the same arguments, so both steps of this flow reach the handler
		// in the same way.
		Util.netResponseCommHandler(context, "ChargeNewActivity", 1, data, 
				true, callback);
	}
}
