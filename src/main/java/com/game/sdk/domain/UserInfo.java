/*
 * Account, device and token fields of the logged-in user, kept in YTAppService.userInfo.
 */
package com.game.sdk.domain;

/**
 * 用户信息
 */
public class UserInfo {

    public String username;
    public String password;
    public String imeil;
    public String deviceinfo;
    public String agent;
    public int issend;
    public String sendcode;
    public String mem_id;
    public String user_token;
}
