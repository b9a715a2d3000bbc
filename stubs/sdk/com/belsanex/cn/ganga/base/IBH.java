// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

/**
 * Byte helpers of the aggregator's config reader. No config is shipped with the stand-in and nothing is decoded:
 * the decoder is the aggregator's own and is not reproduced.
 */
public final class IBH {

	private IBH() {
	}

	public static byte[] decodeXorVB1(byte[] data, int key) {
		throw new UnsupportedOperationException("the stand-in decodes no configuration");
	}
}
