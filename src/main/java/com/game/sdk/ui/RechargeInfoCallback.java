/*
 * Reads the payment info response, updates the recharge activity's coin and rebate rates from it,
 * then starts the recharge. Failure dismisses the dialog and shows a network hint.
 */
package com.game.sdk.ui;

import android.widget.Toast;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

final class RechargeInfoCallback implements InitListener {
	private RechargeActivity activity;
	
    RechargeInfoCallback(RechargeActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void onInitSuccess(ResultCode result){
		String payInfo = result.data;
		Logger.msg("请求用户支付信息" + payInfo);
		// With empty data nothing further happens here.
		if (ToolsUtil.isNotNull(payInfo)) {
			try {
				Gson gson = new Gson();
				JSONObject payObj = new JSONObject(payInfo);
				// Missing keys keep the activity's earlier coin and rebate rates.
				if (payObj.has("per"))
					activity.coinRate = payObj.getDouble("per");

				if (payObj.has("integral_rebate_rate")) {
					activity.rebateRate = payObj.getDouble("integral_rebate_rate");
				}
				// Runs only when the JSON parsed. A parse error dismisses the dialog instead, and
				// no recharge starts.
				activity.startRecharge(activity);
					
			} catch (JSONException e) {
				e.printStackTrace();
				DialogUtil.dismissDialogOnly();
			}
		}
	}

	@Override
	public void onInitFail(ResultCode result) {
		// Failure leaves both rates unchanged.
		DialogUtil.dismissDialogOnly();
		Logger.msg("请求用户支付信息失败");
		Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
	}
}
