/*
 * Member id and token handed to OnLoginListener.loginSuccess after a login.
 */
package com.game.sdk.domain;

/**
 * 登录成功回调信息
 */
public class LogincallBack {

    public String mem_id;
    public String user_token;
}
