/*
 * Network task for the payment init request made by InitManager.initPay. It casts the result to a
 * string and hands it, with the activity and listener, to Util.netResponseCommHandler under the
 * init tag with flag 1.
 */
package com.game.sdk.init;

import android.app.Activity;

import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

/**
 * 支付 初始化 网络请求处理
 *
 */
final class InitPayNetTask extends NetTask {
    private InitManager initManager;
    private final Activity activity;
    private final InitListener listener;

    InitPayNetTask(InitManager initManager, Activity activity, InitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void handleResponse(String comJson) {
        Util.netResponseCommHandler(activity, "init", 1, comJson, true,
                listener);
    }

    @Override
    protected void onPostExecute(Object result) {
        String comJson = (String) result;
        Util.netResponseCommHandler(activity, "init", 1, comJson, true,
                listener);
    }
}
