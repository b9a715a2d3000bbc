/*
 * Checks AuthUtil.getEncryptedParams, which wraps a params string for the server only when an auth
 * token is stored in the default shared preferences. The tests store the token, phone numbers,
 * IMSIs, device id and an RSA public key there, then undo the encryption with the matching private
 * key. RSA yields 16 hex digits of random key followed by the token, and that key plus the MD5 of
 * device id and suffix makes the AES key for the data. A DeviceInfo passed in takes the place of
 * the stored IMSIs and device id.
 */
package com.zaltedex.smc.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.zaltedex.smc.vo.DeviceInfo;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.vellazo.qipa.host.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthUtilTest {
	private Activity activity;
	/**
	 * Static, so the 1024-bit pair is generated in the first setUp and reused by later tests.
	 */
	private static KeyPair keys;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		if (keys == null) {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			keys = gen.generateKeyPair();
		}
	}

	private static JSONObject params(String p) throws Exception {
		return new JSONObject().put("params", p);
	}

	private void storeAuth(String token) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("authToken", token).putString("phoneNo1", "13800138000").putString("phoneNo2", "13900139000")
				.putString("publicKey", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP))
				.putString("imsi1", "460001234567890").putString("imsi2", "460019876543210")
				.putString("deviceId", "861234567890123").putString("deviceIdSuffix", "-01").commit();
	}

	/** Decrypts the payload with the test's private key: [randomKey + token, AES plain text]. */
	private String[] open(String encryptedParams, String deviceIdAndSuffix) throws Exception {
		Map<String, String> p = StandInServer.Request.parse(encryptedParams);
		// Comparing the key set as a string also checks that no other field is present.
		assertEquals("[encryptedData, encryptedKey]", p.keySet().toString());
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		String keyAndToken = new String(rsa.doFinal(Base64.decode(p.get("encryptedKey"), Base64.DEFAULT)), "utf-8");
		// Lower-case hex MD5 of the device id plus suffix: 32 hex digits.
		String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(deviceIdAndSuffix.getBytes("utf-8")));
		// 16 hex digits of random key plus 32 of MD5 make 48 hex digits, a 24-byte AES key.
		byte[] aesKey = HexFormat.of().parseHex(keyAndToken.substring(0, 16) + md5);
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
		return new String[] { keyAndToken, new String(aes.doFinal(Base64.decode(p.get("encryptedData"), Base64.DEFAULT)), "utf-8") };
	}

	@Test
	public void encryptsParamsOnlyWithAStoredAuthToken() throws Exception {
		// No token stored: the params pass through unchanged.
		assertEquals("a=1&b=2", AuthUtil.getEncryptedParams(params("a=1&b=2"), activity, null).getString("encryptedParams"));
		// An empty token counts as no token.
		storeAuth("");
		assertEquals("a=1&b=2", AuthUtil.getEncryptedParams(params("a=1&b=2"), activity, null).getString("encryptedParams"));

		storeAuth("tok-42");
		// Its third and fourth values, 990000862471854 and "A", replace the stored device id and
		// suffix in the AES key; imsi1 and imsi2 come from its first two values.
		DeviceInfo dev = new DeviceInfo("460000000000001", "", "990000862471854", "A");
		String[] got = open(AuthUtil.getEncryptedParams(params("a=1&b=2"), activity, dev).getString("encryptedParams"),
				"990000862471854A");
		assertTrue(got[0].matches("[0-9a-f]{16}tok-42"));
		// The empty second value gives an empty imsi2 at the end.
		assertTrue(got[1], got[1].matches("a=1&b=2&seqId=[0-9a-f-]{36}&phoneNo1=13800138000&phoneNo2=13900139000&imsi1=460000000000001&imsi2="));
	}

	@Test
	public void readsTheDeviceFromPrefsAndMakesEachPayloadDistinct() throws Exception {
		storeAuth("tok-7");
		String first = AuthUtil.getEncryptedParams(params(""), activity, null).getString("encryptedParams");
		String second = AuthUtil.getEncryptedParams(params(""), activity, null).getString("encryptedParams");
		assertNotEquals(first, second);
		String[] a = open(first, "861234567890123-01");
		String[] b = open(second, "861234567890123-01");
		// An empty params string adds no leading "&"; each call has its own seqId and random key.
		assertTrue(a[1], a[1].matches("seqId=[0-9a-f-]{36}&phoneNo1=13800138000&phoneNo2=13900139000&imsi1=460001234567890&imsi2=460019876543210"));
		// The first 42 characters are "seqId=" plus the 36-character id, so only the seqIds are
		// compared.
		assertNotEquals(a[1].substring(0, 42), b[1].substring(0, 42));
		assertNotEquals(a[0], b[0]);
		// No params: an empty answer.
		assertFalse(AuthUtil.getEncryptedParams(null, activity, null).has("encryptedParams"));
	}
}
