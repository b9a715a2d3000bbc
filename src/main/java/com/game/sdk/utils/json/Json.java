/*
 * Converts between JSON text and plain Java maps, recursing through nested objects and arrays.
 */
package com.game.sdk.utils.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * json与Map互转
 */
public class Json {

	public static String converJson(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * json对象转成HashMap，嵌套的对象和数组转成HashMap和List；格式不对时返回null
	 */
	public static Map<String, Object> json2Map(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keys are visited in JSONObject's iteration order, but the result is a HashMap, so that order
	 * is not kept.
	 */
	private static HashMap<String, Object> toMap(JSONObject obj) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(obj.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes Java null, so {"a":[1,{"b":null}]} turns into {a=[1, {b=null}]}.
		// Numbers, strings and booleans pass through unchanged.
		return value == JSONObject.NULL ? null : value;
	}
}
