package com.belsanex.cn.ganga.yaoyao.stub;

import android.app.Activity;
import android.util.Log;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base64.Base64;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class LoginCallback  implements OnLoginListener {

    private final Activity activity;
    private UserManagerImpl userManager;

    LoginCallback(UserManagerImpl userManager, Activity activity) {
        this.userManager = userManager;
        this.activity = activity;
    }

    @Override
    public void loginSuccess(LogincallBack logincallBack) {
        String mem_id = logincallBack.mem_id;

        // URL-safe Base64 of the raw token bytes, taken in the platform default charset.
        String token = Base64.encodeBase64URLSafeString(logincallBack.user_token.getBytes());

        // mem_id is passed for both user fields.
        SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity, mem_id,
                mem_id, token);
        userManager.onLoginSuccess(user, "login success");
        ActivityStubImpl.sdk.showFloatView();
        // Set after the float view is shown; onResume relies on it to show the view again.
        UserManagerImpl.loggedIn = true;
        Log.e(userManager.logTag, "login success");
    }


    @Override
    public void loginError(LoginErrorMsg error) {
        int code = error.code;
        String msg = error.msg;
        // The listener gets the code and message joined, e.g. code 5 and "timeout" give "5
        // timeout".
        userManager.onLoginFailed(code + " " + msg, "login failed");
        Log.e(userManager.logTag, "login failed " + msg);

    }
}
