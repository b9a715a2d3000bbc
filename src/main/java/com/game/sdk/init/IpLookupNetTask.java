/*
 * Network task for the IP lookup started by InitManager.requestIpInfo. The result string is passed
 * with the context and listener to Util.netResponseCommHandler with flag 0, where InitPayNetTask
 * passes 1.
 */
package com.game.sdk.init;

import android.content.Context;

import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

/**
 * 获取IP 地址网络请求
 *
 */
final class IpLookupNetTask extends NetTask {
    private final Context context;
    private final InitListener listener;

    IpLookupNetTask(Context context, InitListener callback) {
        this.context = context;
        this.listener = callback;
    }

    private void handleResponse(String comJson) {
        Util.netResponseCommHandler(context,
                "init", 0, comJson, true, listener);
    }

    @Override
    protected void onPostExecute(Object result) {
        String comJson = (String) result;
        Util.netResponseCommHandler(context,
                "init", 0, comJson, true, listener);
    }
}
