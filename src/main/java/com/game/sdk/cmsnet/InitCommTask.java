/*
 * Hands the result of an "init" network request to a shared response handler, which reports to the
 * caller's InitListener. The context and listener given to the constructor are passed on
 * unchanged.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

/**
 * 类说明：处理init请求结果的通用任务
 * 
 * @see Util#netResponseCommHandlerN
 */
final class InitCommTask extends NetTask {

    private final Context      context;

    private final InitListener callback;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param callback
     *            初始化结果回调到该对象
     */
    InitCommTask(Context context, InitListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Makes the same call as onPostExecute, with tag "init", the value 1 and false.
     */
    private void handleResult(String result) {
        Util.netResponseCommHandlerN(context, "init", 1, result, false,
                callback);
    }

    /**
     * The result is cast to String, so a result of any other type throws ClassCastException here;
     * a null result is passed through as null.
     */
    @Override
    protected final void onPostExecute(Object result) {
        Util.netResponseCommHandlerN(context, "init", 1, (String) result, false,
                callback);
    }

}
