/*
 * Handles the response of PayRequests.sendRechargeCreate, passing the raw string, the
 * "RechargeActivity" tag and the caller's listener to Util.netResponseCommHandler.
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

/**充值生成订单任务*/
final class RechargeCreateTask extends NetTask {
	private final Context context;
	private final InitListener callback;

	RechargeCreateTask(Context context, InitListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result survives the cast, while any result that is not a String throws
		// ClassCastException before the handler runs.
		final String data = (String) result;
		showResult(data);
	}
 
	/**
	 * 显示请求结果
	 * @param data
	 */
	private void showResult(String data) {
		//处理结果 
		Util.netResponseCommHandler(context, "RechargeActivity", 1, data, 
				true, callback);
	}
}
