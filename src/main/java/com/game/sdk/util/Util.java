/*
 * Turns raw server responses into InitListener callbacks and reports payment outcomes to the game.
 * All response handlers funnel into handle. handle fails with code -1 on an empty or unparseable
 * body and otherwise succeeds only when the parsed code equals okCode. The CMS variant also toasts
 * the server message on failure. The payment helpers set ChargeNewView.ischarge and call
 * ChargeNewActivity.paymentListener, which must already be set.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.view.ChargeNewView;

import org.json.JSONObject;

public class Util {

	/**
	 * 处理sdk接口返回的 {code,msg,data}，code等于okCode时成功
	 */
	public static void netResponseCommHandler(Context context, String tag,
			int okCode, String json, boolean isLog, InitListener listener) {
		// The context is not used. This method and the N variant behave identically.
		handle(tag, okCode, json, isLog, listener);
	}

	/**
	 * 处理web接口返回的结果
	 */
	public static void netResponseCommHandlerN(Context context, String tag,
			int okCode, String json, boolean isLog, InitListener listener) {
		handle(tag, okCode, json, isLog, listener);
	}

	/**
	 * 处理cms接口返回的结果（含gameid、catalogid、giftcode）
	 */
	public static void netResponseCommHandlerCMS(final Context context, String tag,
			int okCode, String json, boolean isLog, final InitListener listener) {
		// cms的调用方失败时不提示，由这里提示服务器返回的msg
		handle(tag, okCode, json, isLog, new InitListener() {
			@Override
			public void onInitSuccess(ResultCode rc) {
				listener.onInitSuccess(rc);
			}

			@Override
			public void onInitFail(ResultCode rc) {
				if (rc != null && !TextUtils.isEmpty(rc.msg)) {
					Toast.makeText(context, rc.msg, Toast.LENGTH_SHORT).show();
				}
				listener.onInitFail(rc);
			}
		});
	}

	/**
	 * 处理无需登录的接口返回的结果
	 */
	public static void netResponseCommHandlerNoLogin(int okCode, String json,
			boolean isLog, InitListener listener) {
		// Logs with an empty tag, so the entry starts with a colon.
		handle("", okCode, json, isLog, listener);
	}

	private static void handle(String tag, int okCode, String json,
			boolean isLog, InitListener listener) {
		if (isLog) {
			Logger.msg(tag + ":" + json);
		}
		ResultCode rc = new ResultCode();
		if (TextUtils.isEmpty(json)) {
			rc.code = -1;
			listener.onInitFail(rc);
			return;
		}
		try {
			rc.parseCommJson(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
			// A fresh ResultCode replaces one that may have been partly filled before parsing
			// failed, so the listener only ever sees code -1.
			rc = new ResultCode();
			rc.code = -1;
			listener.onInitFail(rc);
			return;
		}
		if (rc.code == okCode) {
			listener.onInitSuccess(rc);
		} else {
			listener.onInitFail(rc);
		}
	}

	/**
	 * 提示失败信息：优先服务器返回的msg，其次msg，否则提示网络异常
	 */
	public static void showNetFailToast(Context context, String msg,
			ResultCode rc) {
		String text;
		// Server text wins over the caller's text: rc.msg "x" with msg "y" shows x. When both are
		// empty, the fixed network message is shown.
		if (rc != null && !TextUtils.isEmpty(rc.msg)) {
			text = rc.msg;
		} else if (!TextUtils.isEmpty(msg)) {
			text = msg;
		} else {
			text = "网络连接失败，请检查网络";
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否安装了微信
	 */
	public static boolean isWeixinAvilible(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is the
			// only way this returns false.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 微信支付成功，通知游戏
	 */
	public static void onNewPayReqSuc(String msg, double money, Activity activity) {
		ChargeNewView.ischarge = true;
		PaymentCallbackInfo info = new PaymentCallbackInfo();
		info.money = money;
		info.msg = TextUtils.isEmpty(msg) ? "支付成功" : msg;
		// An empty msg is replaced by a default success text before the game's listener is called.
		ChargeNewActivity.paymentListener.paymentSuccess(info);
	}

	/**
	 * 微信支付失败，通知游戏
	 */
	public static void onNewPayReqFail(String msg, double money, Activity activity) {
		ChargeNewView.ischarge = false;
		PaymentErrorMsg errmsg = new PaymentErrorMsg();
		errmsg.code = -1;
		errmsg.msg = TextUtils.isEmpty(msg) ? "支付失败" : msg;
		errmsg.money = money;
		ChargeNewActivity.paymentListener.paymentError(errmsg);
	}
}
