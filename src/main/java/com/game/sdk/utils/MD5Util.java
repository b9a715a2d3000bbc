/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters; any
 * exception during hashing yields an empty string.
 */
package com.game.sdk.utils;

import java.security.MessageDigest;

/**
 * 计算Md5值
 */
public class MD5Util {

	private static char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder(buffer.length * 2);
		for (int i = 0; i < buffer.length; i++) {
			// High nibble first, then low: byte 0x3c becomes "3c". Masking before the shift keeps
			// a negative byte's sign extension out of the index.
			sb.append(HEX_DIGITS[(buffer[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[buffer[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 计算字符串值的MD5
	 *
	 * @param value
	 *            String 字符串值
	 * @return String 返回MD5值
	 */
	public static String getMd5(String value) {
		String md5result = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently from the encoding overload.
			md5.update(value.getBytes());
			byte[] b = md5.digest();
			md5result = toHex(b);
		} catch (Exception e) {
		}
		return md5result;
	}

    /**
     * 计算字符串值的MD5
     *
     * @param value String 字符串值
     * @param encoding String 字符集
     * @return String 返回MD5值
     */
    public static String getMd5(String value, String encoding) {
        String md5result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // An unsupported encoding name throws inside the try and the method returns an empty
            // string.
            md5.update(value.getBytes(encoding));
            byte[] b = md5.digest();
            md5result = toHex(b);
        } catch (Exception e) {
        }
        return md5result;
    }
}
