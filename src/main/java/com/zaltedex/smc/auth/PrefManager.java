/*
 * Wraps the app's default SharedPreferences and packs the stored auth and device entries into
 * AuthInfo and DeviceInfo snapshots. Each getInstance call builds a new wrapper, and values are
 * read at call time.
 */
package com.zaltedex.smc.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaltedex.smc.vo.AuthInfo;
import com.zaltedex.smc.vo.DeviceInfo;

/**
 * The stored auth information (token, phone numbers, the auth server's Base64 public key) and the device's
 * identifiers, read from the app's preferences.
 */
public final class PrefManager {

	private final SharedPreferences prefs;

	private PrefManager(Context context) {
		// The application context keeps the wrapper from holding on to a passed activity.
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static PrefManager getInstance(Context context) {
		return new PrefManager(context);
	}

	public AuthInfo getAuthInfo() {
		// Missing keys come back as null fields; nothing here writes them.
		return new AuthInfo(prefs.getString("authToken", null), prefs.getString("phoneNo1", null),
				prefs.getString("phoneNo2", null), prefs.getString("publicKey", null));
	}

	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo(prefs.getString("imsi1", null), prefs.getString("imsi2", null),
				prefs.getString("deviceId", null), prefs.getString("deviceIdSuffix", null));
	}
}
