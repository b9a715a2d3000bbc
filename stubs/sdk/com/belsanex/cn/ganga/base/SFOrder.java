// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

public class SFOrder {
	public String orderId;

	public SFOrder(String orderId) {
		this.orderId = orderId;
	}
}
