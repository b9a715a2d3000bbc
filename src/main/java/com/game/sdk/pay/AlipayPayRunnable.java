/*
 * Runs a PayTask payment with the given order string on whatever thread calls run, then hands the
 * raw result string to PayHelper.handler as a Message.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

// 支付宝支付
final class AlipayPayRunnable implements Runnable {

    private final Activity activity;
    private final String payInfo;

    AlipayPayRunnable(Activity activity, String payInfo) {
        super();
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(this.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(this.payInfo);
        // Message.obj carries the result unparsed, so the receiving handler must read and
        // interpret it.
        Message msg = new Message();
        // RechargeHandler picks the raw result string up under what 101.
        msg.what = 101;
        msg.obj = result;
        PayHelper.handler.sendMessage(msg);
    }
}
