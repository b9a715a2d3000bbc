// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import android.content.Context;

/**
 * Base of a channel charger: createOrder makes the aggregator order (here a local order id) and hands it to the
 * channel through DoAfter.
 */
public abstract class Charger implements ICharger {

	private static int serial;

	protected void createOrder(Context ctx, PayInfo payInfo, DoAfter after, Object extra) {
		String orderId;
		synchronized (Charger.class) {
			orderId = "SF" + System.currentTimeMillis() + String.format("%04d", ++serial % 10000);
		}
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onOderNo(orderId);
		}
		after.afterSuccess(new SFOrder(orderId));
	}
}
