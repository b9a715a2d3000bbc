/*
 * Handles the response of PayRequests.sendRechargePay, forwarding it to
 * Util.netResponseCommHandler under the same "RechargeActivity" tag that RechargeCreateTask uses.
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

/**充值支付*/
final class RechargePayTask extends NetTask {
	private final Context context;
	private final InitListener callback;

	RechargePayTask(Context context, InitListener callback) {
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
		// The tag, flag and listener are the same as in the create step, so the handler cannot
		// tell the two responses apart by these arguments.
		Util.netResponseCommHandler(context, "RechargeActivity", 1, data, 
				true, callback);
	}
}
