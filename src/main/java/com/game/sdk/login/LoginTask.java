/*
 * Network task that LoginRequest.sendLogin starts for a password login; its result string goes to
 * Util.netResponseCommHandler with the stored context, the tag "LoginActivity", type 1 and true,
 * and the handler reports the outcome to the stored InitListener.
 */
package com.game.sdk.login;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class LoginTask extends NetTask {
    private final Context context;
    private final InitListener listener;

    LoginTask(Context context, InitListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void handleResponse(String response) {
        Util.netResponseCommHandler(this.context, "LoginActivity", 1, response, true, this.listener);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        Util.netResponseCommHandler(this.context, "LoginActivity", 1, response, true, this.listener);
    }
}
