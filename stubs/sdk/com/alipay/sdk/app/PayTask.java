// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): the Alipay cashier the app hands an order string to.
// Its user does not pay: pay answers 6001 (cancelled) unless a test's own call sets userPays. A paid order is also
// told to the merchant's server through notifyMerchant (set by the host stand-in), as Alipay's server would.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.function.Consumer;

public class PayTask {
	/** Set only by a test: the user pays the next orders. */
	public static volatile boolean userPays;
	/** Alipay's notice to the merchant's server: gets the order string of each paid order. */
	public static volatile Consumer<String> notifyMerchant;

	/**
	 * The activity is ignored in this stub, whereas Alipay's PayTask shows its cashier over it.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocks like the real cashier; answers resultStatus={N};memo={text};result={...}. */
	public String pay(String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return "resultStatus={4000};memo={订单信息错误};result={}";
		}
		if (!userPays) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		if (notifyMerchant != null) {
			notifyMerchant.accept(orderInfo);
		}
		return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
	}
}
