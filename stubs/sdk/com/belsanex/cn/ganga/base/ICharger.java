// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger {
	void pay(Context ctx, PayInfo payInfo);

	void charge(Context ctx, PayInfo payInfo);
}
