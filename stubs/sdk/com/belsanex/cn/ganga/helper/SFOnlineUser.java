// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.helper;

/**
 * A user logged in through the channel, as the aggregator hands it to the game.
 */
public class SFOnlineUser {

	private final String channelUserId;
	private final String userName;
	private final String token;
	private final String channelId;
	private final String productCode;

	public SFOnlineUser(String channelUserId, String userName, String token, String channelId, String productCode) {
		this.channelUserId = channelUserId;
		this.userName = userName;
		this.token = token;
		this.channelId = channelId;
		this.productCode = productCode;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getProductCode() {
		return productCode;
	}
}
