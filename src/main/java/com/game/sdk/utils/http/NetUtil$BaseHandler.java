/*
 * Delivers a background request result to a callback on the looper given at construction. A
 * SUCCESS message with a non-null obj goes to callbackSuccess. A SUCCESS message with a null obj,
 * meaning no parsed result, goes to callbackError with a fixed message, as does any other message
 * code. With a null callback, messages are ignored.
 */
package com.game.sdk.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 功能描述 ：基础的主界面处理器类
 */
class NetUtil$BaseHandler extends Handler {

	/** 异步访问网络消息处理回调接口 */
	private NetUtil$DataCallback callback;

	/**
	 * 功能描述 ：构造函数
	 * 
	 * @param loop
	 *            消息循环队列对象
	 * @param callback
	 *            异步访问网络消息处理回调接口
	 */
	public NetUtil$BaseHandler(Looper loop, NetUtil$DataCallback callback) {
		super(loop);
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		/* 处理子线程发回的请求结果 */
		if (msg.what == NetUtil.SUCCESS) {
			if (msg.obj == null) {
				if (callback != null)
					callback.callbackError("请求出错或网络不佳");
			} else {
				if (callback != null)
					callback.callbackSuccess(msg.obj);
			}
		} else if (msg.what == NetUtil.FAILED) {
			if (callback != null)
				callback.callbackError("当前网络不可用，请先连接Internet！");
		} else {
			if (callback != null)
				callback.callbackError("当前网络不可用，请先连接Internet！");
		}
	}
}
