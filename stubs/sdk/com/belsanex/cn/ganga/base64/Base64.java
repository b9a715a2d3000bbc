// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base64;

public final class Base64 {

	private Base64() {
	}

	public static String encodeBase64URLSafeString(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64URLSafeString(data);
	}
}
