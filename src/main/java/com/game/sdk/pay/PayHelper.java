/*
 * Starts user recharges and dispatches the resulting payment to a channel. recharge and
 * rechargeWithOrder both check mem_id and then submit through PayOrderSubmitter. recharge passes a
 * PayCreateCallback, while rechargeWithOrder first creates an order and uses a PayOrderSubmitter
 * as its callback. payByType sends payway 3 to an AlipayPayRunnable on the thread pool and any
 * other payway with a non-empty money value to the Weixin H5 flow. The shared handler passes
 * posted results to RechargeHandler.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

public final class PayHelper {
	
	public static Handler handler = new RechargeHandler();
	
	private static void runTask(Activity activity, String payInfo) {
		AlipayPayRunnable run = new AlipayPayRunnable(activity, payInfo);
		ThreadPoolManager.getInstance().addTask(run);
	}
	
	private static void payWithWeixin(Activity activity,String orderNo,double price,String weixinTokenId) {
		boolean exsited = Util.isWeixinAvilible(activity);
		if (!exsited) {
			Toast.makeText(activity, "没有安装好微信，亲", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestMsg msg = new RequestMsg();
		msg.setMoney(price);
		msg.setTokenId(weixinTokenId);
		msg.setOutTradeNo(orderNo);
		msg.setTradeType(MainApplication.PAY_WX_WAP);
		PayPlugin.unifiedH5Pay(activity, msg);
	}
	
	public static void recharge(Activity activity, String mem_id, String money, String payway, String cardJson) {
		// A missing mem_id stops here with a toast and dismisses the dialog, so no order is
		// submitted.
		if (!ToolsUtil.isNotNull(mem_id)) {
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
			DialogUtil.dismissDialogOnly();
		} else {
			PayCreateCallback callback = new PayCreateCallback(money, activity, payway);
			PayOrderSubmitter.submitRechargePtbPay(activity, mem_id, money+"", payway, cardJson, callback);
		}
	}
	
	public static void rechargeWithOrder(Activity activity, String mem_id, String money, String payMoney, String payway, String cardJson) {
		if (!ToolsUtil.isNotNull(mem_id)) {
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
		} else {
			PayOrderSubmitter callback = new PayOrderSubmitter(activity, mem_id, payMoney, payway, cardJson);
			PayOrderSubmitter.submitRechargePtbCreate(activity, mem_id, money+"", callback);
		}
	}
	
	static void payByType(Activity activity, String payway, String money, String orderNo, String payInfo) {
		if (payway.equals("3")) {
			PayHelper.runTask(activity, payInfo);
		} else {
			// With an empty money value nothing happens; otherwise money must parse as a double,
			// for example "6.00" gives 6.0, or parseDouble throws.
			if (ToolsUtil.isNotNull(money)) {
				payWithWeixin(activity, orderNo, Double.parseDouble(money), payInfo);
			} 
		}
	}
	

}
