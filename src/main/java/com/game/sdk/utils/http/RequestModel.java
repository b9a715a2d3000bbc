/*
 * Holds the URL, parameter map, parser and context for one request, with public fields plus
 * getters and setters. NetUtil reads getParams, getRequestUrl and getBaseParser; get and post need
 * non-empty params and a non-empty URL, and they need a parser once a 200 response arrives.
 */
package com.game.sdk.utils.http;

import android.content.Context;

import java.util.Map;

public class RequestModel {
	/** 请求参数实体类 */
	public Map<String, Object> params;

	/** 网络请求链接 */
	public String requestUrl;

	/** 服务器端返回数据的对象化结果 */
	public BaseParser<?> baseParser;

	/** 上下文环境 */
	public Context context;

	/**
	 * 功能描述 ：网络访问请求实体类对象
	 * 
	 * @param requestUrl
	 *            网络请求链接
	 * @param context
	 *            上下文环境
	 * @param params
	 *            请求参数封装容器
	 * @param baseParser
	 *            服务器端返回数据的对象化结果
	 */
	public RequestModel(String requestUrl, Context context,
			Map<String, Object> params, BaseParser<?> baseParser) {
		// Stores the arguments as given, with no checks, so later changes to the caller's map show
		// up in the request.
		this.requestUrl = requestUrl;
		this.context = context;
		this.params = params;
		this.baseParser = baseParser;
	}

	public BaseParser<?> getBaseParser() {
		return baseParser;
	}

	public Context getContext() {
		return context;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setBaseParser(BaseParser<?> baseParser) {
		this.baseParser = baseParser;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

}
