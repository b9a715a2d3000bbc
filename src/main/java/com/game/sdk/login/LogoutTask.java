/*
 * Network task for the logout request; it keeps no Context and passes the response to
 * Util.netResponseCommHandlerNoLogin with type 1 and true, unlike the login and register tasks,
 * which call netResponseCommHandler with a context.
 */
package com.game.sdk.login;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class LogoutTask extends NetTask {
    private final InitListener listener;

    LogoutTask(InitListener listener) {
        this.listener = listener;
    }

    private void handleResponse(String response) {
        Util.netResponseCommHandlerNoLogin(1, response, true, this.listener);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Util.netResponseCommHandlerNoLogin(1, (String) result, true, this.listener);
    }
}
