/*
 * Device data that YTSDKManager.getInstance fills once and shares through YTAppService.deviceMsg.
 */
package com.game.sdk.domain;

/**
 * 设备信息
 */
public class DeviceMsg {

    public String imeil;
    public String deviceinfo;
    public String userua;
}
