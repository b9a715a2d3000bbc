/*
 * Contract for turning a server response string into a typed result; parsing may throw
 * JSONException.
 */
package com.game.sdk.utils.http;

import org.json.JSONException;

public abstract class BaseParser<T> {

	/**
	 * 功能描述 ： 返回服务器端数据结果，并且将其转为JSON对象返回给调用者
	 * 
	 * @return 服务端返回数据的对象化结果
	 */
	public abstract T parseJSON(String jsonString) throws JSONException;
}
