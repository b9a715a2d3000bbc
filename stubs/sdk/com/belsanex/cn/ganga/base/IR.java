// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

public final class IR {

	private IR() {
	}

	/** Class-path folder of the aggregator's resources. */
	public static String Base() {
		return "/";
	}
}
