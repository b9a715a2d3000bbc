/*
 * Turns the coupon response into CardBean objects on the recharge activity and hands them, with
 * the activity's coin and rebate rates, to the shared recharge view. Success and failure both end
 * by dismissing the loading dialog. On failure the view still gets whatever card list the activity
 * already holds.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.bean.CardBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class CouponLoadCallback implements InitListener {
	private RechargeActivity activity;
	private final Context context;
    
    CouponLoadCallback(RechargeActivity activity, Context context) {
    	this.activity = activity;
    	this.context = context;
    }
	
	@Override
	public void onInitSuccess(ResultCode result) {
		String coupons = result.data;
		Log.i("可用的卡券", String.valueOf(coupons));
		if (ToolsUtil.isNotNull(coupons)) {
			try {
				// The list is replaced before parsing, so an error partway keeps only the cards
				// read before it.
				activity.cardList = new ArrayList<CardBean>();
				Gson gson = new Gson();
				JSONArray array = new JSONArray(coupons);
				for (int i = 0; i < array.length(); i++) {
					CardBean card = gson.fromJson(array.getString(i), CardBean.class);
					activity.cardList.add(card);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a JSON error as well, and skipped only when the response data is
			// empty.
			RechargeActivity.rechargeView.setData(activity.cardList, activity.coinRate, activity.rebateRate);
		}
		DialogUtil.dismissDialogOnly();
	}

	@Override
	public void onInitFail(ResultCode result) {
		if (result.code == 0) {
			Log.i("卡券", "没有数据");
		} else {
			Log.i("卡券", "接口异常");
		}

		RechargeActivity.rechargeView.setData(activity.cardList, activity.coinRate, activity.rebateRate);
		Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		DialogUtil.dismissDialogOnly();
	}

}
