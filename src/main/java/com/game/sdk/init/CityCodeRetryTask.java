/*
 * Runnable posted by CityCodeCallback after a failed lookup; running it issues a fresh lookup
 * through InitManager.requestIpInfo, which builds a new callback for the next attempt.
 */
package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;

/**
 * 获取ip地址重试
 *
 */
final class CityCodeRetryTask implements Runnable {
    private CityCodeCallback cityCodeCallback;
    private final Context context;
    private final Handler handler;

    CityCodeRetryTask(CityCodeCallback cityCodeCallback,Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        InitManager.requestIpInfo(context, handler);
    }
}
