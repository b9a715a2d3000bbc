/*
 * Network task for cms requests: it passes its result as text to Util.netResponseCommHandlerCMS,
 * together with the context and callback it was built with.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class CmsResponseTask extends NetTask{
    private final InitListener callback;
    private final Context context;

    CmsResponseTask(Context context, InitListener callback) {
        this.context = context;
        this.callback = callback;
    }


    private void deliverCmsResponse(String result) {
        Util.netResponseCommHandlerCMS(context, "cms", 1, result, false, callback);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result must be a String or null; any other type fails the cast.
        deliverCmsResponse((String) result);
    }
}
