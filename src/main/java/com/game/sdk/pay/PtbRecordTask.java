/*
 * Handles the response of PayRequests.queryPtbRecord, forwarding it with the "RechargeActivity"
 * tag to Util.netResponseCommHandler.
 */
package com.game.sdk.pay;

import android.app.Activity;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class PtbRecordTask extends NetTask {
	private final Activity activity;
	private final InitListener callback;

	PtbRecordTask(Activity activity, InitListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final String data = (String) result;
		//显示获取结果
		showResult(data);
	}

	/**
	 * 显示请求结果并更新记录列表
	 * @param data
	 */
	private void showResult(String data) {
		// The offline branch of queryPtbRecord makes this same call with null data, so the handler
		// is called on both branches.
		Util.netResponseCommHandler(activity, "RechargeActivity", 1, data, 
				true, callback);
	} 
}
