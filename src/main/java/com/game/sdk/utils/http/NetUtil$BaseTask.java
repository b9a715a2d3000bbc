package com.game.sdk.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 功能描述 ：创建异步访问网络子线程类
 */
class NetUtil$BaseTask implements Runnable {

	/** 请求参数实体类对象 */
	private RequestModel model;

	/** 当前上下文环境 */
	private Context context;

	/** 异步访问网络消息处理器 */
	private Handler handler;

	/** 为1时不检查网络状态 */
	private int mode;

	/**
	 * 功能描述 ：构造函数
	 * 
	 * @param context
	 *            当前上下文环境
	 * @param model
	 *            请求参数实体类对象
	 * @param handler
	 *            异步访问网络消息处理器
	 */
	public NetUtil$BaseTask(Context context, RequestModel model,
			Handler handler) {
		this.context = context;
		this.model = model;
		this.handler = handler;
		mode = 0;
	}

	/**
	 * 功能描述 ：构造函数
	 * 
	 * @param model
	 *            请求参数实体类对象
	 * @param handler
	 *            异步访问网络消息处理器
	 */
	public NetUtil$BaseTask(RequestModel model, Handler handler) {
		// In mode 1 no context is stored, so run() must not call hasNetwork.
		this.mode = 1;
		this.model = model;
		this.handler = handler;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Message msg = Message.obtain();
		try {
			if (mode != 1) {// 有上下文时先进行网络状态判断
				// 如果网络不可用
				if (!NetUtil.hasNetwork(context)) {
					msg.what = NetUtil.FAILED;
					msg.obj = null;
					handler.sendMessage(msg);
					return;
				}
			}
			Object obj = null;
			// post() catches its own IO and JSON errors and returns null. Those cases arrive as
			// SUCCESS with a null obj. Only other exceptions, such as a null parser, reach the
			// catch below.
			obj = NetUtil.post(model);
			// 将请求结果传回到主界面
			msg.what = NetUtil.SUCCESS;
			msg.obj = obj;
			handler.sendMessage(msg);
		} catch (Exception e) {
			// The handler ignores obj when what is FAILED.
			msg.what = NetUtil.FAILED;
			handler.sendMessage(msg);
		}
	}
}
