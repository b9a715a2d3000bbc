/*
 * Private static endpoint addresses for the login, logout and registration requests; the
 * registerOne entry and its fallback hold the same address, and LoginRequest builds its requests
 * with its own literal addresses instead of reading these fields.
 */
package com.game.sdk.login;

public final class LoginUrls {
    private static String loginMobileUrl = "http://sdk.gameportal.example/sdk/loginMobile.php";
    private static String registerMobileUrl = "http://sdk.gameportal.example/sdk/registerMobile.php";
    private static String loginUrl = "http://sdk.gameportal.example/sdk/login.php";
    private static String logoutUrl = "http://sdk.gameportal.example/sdk/logout.php";
    private static String registerNewUrl = "http://sdk.gameportal.example/sdk/registerNew.php";
    private static String registerOneUrl = "http://sdk.gameportal.example/sdk/registerOne.php";
    private static String registerOneFallbackUrl = "http://sdk.gameportal.example/sdk/registerOne.php";
}
