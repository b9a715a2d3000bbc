/*
 * Reads and writes the sdk_preferences file in two ways. Instances handle plain strings, and
 * static methods store whole objects as Java-serialized bytes encoded as Base64 text.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * sdk的SharedPreferences
 */
public class PreferencesUtil {

	private static final String NAME = "sdk_preferences";
	private final SharedPreferences sp;

	public PreferencesUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getStringValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		// commit writes synchronously on the calling thread.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 读取保存的对象
	 */
	public static Object readsharedPreferencesBean(Context context, String key) {
		// Reads the same file the instance methods use. A missing key returns null, and so does
		// any decode or deserialization failure.
		String str = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getString(key, null);
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object bean = ois.readObject();
			ois.close();
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存对象（须可序列化）
	 */
	public static void saveSharedPreferencesBean(Context context, Object bean,
			String key) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The bean and everything it references must be Serializable. Otherwise writeObject
			// throws and nothing is stored.
			oos.writeObject(bean);
			oos.close();
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
					.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT))
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
