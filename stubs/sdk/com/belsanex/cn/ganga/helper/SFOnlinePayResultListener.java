// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String msg);

	void onFailed(String msg);

	void onOderNo(String orderNo);
}
