// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

public interface DoAfter {
	void afterSuccess(SFOrder order);

	void afterFailed(String error, Exception e);
}
