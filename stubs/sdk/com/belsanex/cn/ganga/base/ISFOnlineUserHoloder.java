// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class ISFOnlineUserHoloder {

	private ISFOnlineUserHoloder() {
	}

	/** The aggregator's user for a channel login; channel id and product code come from the aggregator's settings. */
	public static SFOnlineUser createUser(Activity activity, String channelUserId, String userName, String token) {
		return new SFOnlineUser(channelUserId, userName, token, SFOnlineHelper.CHANNEL_ID, SFOnlineHelper.PRODUCT_CODE);
	}
}
