/*
 * Network task behind UserLoginStore.sendHeartbeat. When it finishes, it passes the response
 * string to Util.netResponseCommHandlerN, tagged "init", along with the context and listener
 * captured at construction.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class InitHeartbeatTask extends NetTask {
    private final Context context;
    private final InitListener callback;

    InitHeartbeatTask(Context context, InitListener callback) {
        this.context = context;
        this.callback = callback;
    }


    private void deliverInitResponse(String result) {
       Util.netResponseCommHandlerN(context, "init", 1, result, false, callback);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The background result is cast here, so it must be a String or null.
        deliverInitResponse((String) result);
    }
}
