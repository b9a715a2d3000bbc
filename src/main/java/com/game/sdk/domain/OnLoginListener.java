/*
 * Listener passed to YTSDKManager.showLogin, which stores it in a static field of LoginActivity.
 */
package com.game.sdk.domain;

/**
 * 登录结果监听
 */
public interface OnLoginListener {

    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg errorMsg);
}
