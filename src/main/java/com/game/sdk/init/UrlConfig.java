/*
 * Holds the init, payment-init and IP lookup addresses as private fields with no accessors;
 * InitManager passes its own copies of the same strings.
 */
package com.game.sdk.init;

/**
 * SDK 启动必要的配置
 *
 */
public final class UrlConfig {

    private static String initUrl = "http://sdk.gamesdk.example/sdk/init.php";

    private static String initPayUrl = "http://sdk.gamesdk.example/sdk/initpay.php";

    private static String ipLookupUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=";

}
