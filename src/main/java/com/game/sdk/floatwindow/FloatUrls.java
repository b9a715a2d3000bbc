/*
 * Holds endpoint strings for the floating menu's web pages as private static fields; all are
 * absolute except the forum entry, which is only a path.
 */
package com.game.sdk.floatwindow;

public final class FloatUrls
{
  private static String bbsUrl = "/float.php/admin/Bbs/index";
  private static String floatUrl = "http://sdk.gamesdk.example//float.php";
  private static String forgetPwdUrl = "http://sdk.gamesdk.example//float.php/admin/Forgetpwd/index";
  private static String giftUrl = "http://sdk.gamesdk.example//float.php/admin/Gift/index";
  private static String helpPageUrl = "http://sdk.gamesdk.example//float.php/admin/Help/index";
  private static String helpUrl = "http://sdk.gamesdk.example//float.php/admin/Help/index";
}
