/*
 * Loads a properties stream into a HashMap of string keys and values. The stream is always closed,
 * even when loading fails.
 */
package com.game.sdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取properties文件
 */
public class PropertiesUtil {

	public static Map<String, String> getProperties(InputStream in) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		try {
			Properties p = new Properties();
			// Properties.load(InputStream) reads the bytes as ISO-8859-1.
			p.load(in);
			for (String key : p.stringPropertyNames()) {
				map.put(key, p.getProperty(key));
			}
		} finally {
			in.close();
		}
		return map;
	}
}
