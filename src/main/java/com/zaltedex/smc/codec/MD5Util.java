/*
 * Hashes a string with MD5 and writes the 16 digest bytes as 32 hex characters.
 */
package com.zaltedex.smc.codec;

import java.security.MessageDigest;

public final class MD5Util {

	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String encryptMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking keeps negative bytes from sign-extending, and %02x keeps a leading zero,
				// e.g. 0x0a gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
