package com.game.sdk.utils.http;

/**
 * 功能描述 ：自定义异步访问网络消息处理回调接口
 * 
 * @param <T>
 *            请求回调类型
 */
public interface NetUtil$DataCallback<T> {

	/**
	 * 功能描述 ：请求访问网络成功回调
	 * 
	 * @param result
	 *            请求的回调结果
	 */
	public void callbackSuccess(T result);

	/**
	 * 功能描述 ：请求访问网络失败回调
	 * 
	 * @param message
	 *            回调提示消息
	 */
	public void callbackError(String message);
}
