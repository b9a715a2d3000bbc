/*
 * Runnable posted one second after a failed init. It reruns InitManager.init with the same context
 * and handler, so the whole request, the dialog check and the state reset repeat.
 */
package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;

/**
 * 初始化失败后重新进行初始化
 */
final class InitRetryTask implements Runnable {
    private InitCallback initCallback;
    private final Context context;
    private final Handler handler;

    InitRetryTask(InitCallback initCallback, Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        InitManager.init(context, handler);
    }
}
