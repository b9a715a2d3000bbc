package com.belsanex.cn.ganga.yaoyao.stub;

import android.util.Log;

import com.game.sdk.ClickCallback;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitCallback  implements ClickCallback {

    private final SFOnlineExitListener listener;
    private ExiterImpl exiter;

    ExitCallback(ExiterImpl exiter, SFOnlineExitListener listener) {
        this.exiter = exiter;
        this.listener = listener;
    }

    @Override
    public void confirm() {
        // The listener may be null. SDK resources are released only on confirm, after the listener
        // is told.
        if (listener != null)
            listener.onSDKExit(true);
        ActivityStubImpl.sdk.recycle();
        Log.e(exiter.logTag, "exit success");
    }

    @Override
    public void cancel() {
        // Cancel reports false and leaves the SDK alive.
        if (listener != null)
            listener.onSDKExit(false);
        Log.e(exiter.logTag, "exit failed");
    }
}
