/*
 * Static helpers for the auth payload: AES-encrypt text, RSA-encrypt raw bytes, turn hex into
 * bytes and parse a Base64 public key. They share no state, and failures of the crypto providers
 * come out as unchecked exceptions.
 */
package com.zaltedex.smc.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The auth payload's ciphers: AES (ECB, PKCS5 padding) with the derived key, RSA (PKCS#1 v1.5) with the auth
 * server's public key; both results in Base64.
 */
public final class RSAUtil {

	public static String encryptAES(String data, byte[] key) throws UnsupportedEncodingException {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's length picks AES-128, -192 or -256; any other length throws
			// InvalidKeyException, which is rethrown as IllegalStateException.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] hexStringToBytes(String hex) {
		// Two characters make one byte, e.g. "0aff" gives {0x0a, (byte) 0xff}; an odd trailing
		// character is dropped and non-hex digits throw NumberFormatException.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	public static String encryptRSA(byte[] data, PublicKey key) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 v1.5 limits input to the key size minus 11 bytes, e.g. 245 bytes for a
			// 2048-bit key; longer input throws.
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The X.509-encoded RSA public key in Base64. */
	public static PublicKey getPublicKeyFromBase64String(String base64) {
		try {
			// DEFAULT decoding accepts line breaks in the stored key; malformed Base64 throws
			// IllegalArgumentException from decode itself.
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
