/*
 * Code and message handed to OnLoginListener.loginError when a login fails.
 */
package com.game.sdk.domain;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {

    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
