// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * One pay request: unit price in fen, count, item, the game's pass-through data and notify url.
 */
public class PayInfo {
	public boolean isCharge;
	public int unitPrice;
	public int defaultCount;
	public String itemName;
	public String callBackInfo;
	public String notifyUrl;
	public SFOnlinePayResultListener payCallback;
}
