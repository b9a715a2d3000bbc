/*
 * Network task started by UserLoginStore.sendSmsCode. On completion, its response string goes to
 * Util.netResponseCommHandlerN, tagged "sdk", along with the stored context and listener.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class SdkSendSmsCodeTask extends NetTask{
    private final InitListener callback;
    private final Context context;

    SdkSendSmsCodeTask(Context context, InitListener callback) {
        this.context = context;
        this.callback = callback;
    }
    private void deliverSdkResponse(String result) {
        Util.netResponseCommHandlerN(context,"sdk",1,result,false,callback);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast requires the background step to yield a String or null.
        deliverSdkResponse((String) result);
    }
}
