/*
 * Static bridge that lets native game code drive the SDK: each method forwards to SDKMgr, and pay
 * and logout first check the login result that AjaxWait caches under "loginRet". Methods that call
 * SDKMgr.getInstance() discard its result, but the call makes sure the singleton exists before the
 * static method that follows runs.
 */
package com.game.sdk.jni;

import android.app.Activity;

import com.game.sdk.SDKMgr;
import com.game.sdk.utils.AjaxWait;

import java.util.Map;

public class JniMgr {
    public static void createFloatButton() {
        SDKMgr.getInstance();
        SDKMgr.createFloatButton();
    }

    public static void exitActivity() {
        SDKMgr.getInstance();
        SDKMgr.exitActivity();
    }

    public static void exitSDK() {
        SDKMgr.getInstance();
        SDKMgr.exitSDK();
    }

    public static String getLoginReturn() {
        return SDKMgr.getLoginReturn();
    }

    public static void initSDK(String appId, int orientation, String appKey, String sdkParams) {
        SDKMgr.getInstance();
        SDKMgr.initSDK(appId, orientation, appKey, sdkParams);
    }

    public static boolean isInitOK() {
        // Returns true only when a login response is stored and its "code" entry is the Integer 0;
        // with nothing stored it returns false, and a stored map must hold an Integer under "code"
        // for the unboxing to succeed.
        Map response = (Map) AjaxWait.getInstance().getResponse("loginRet");
        return (response != null)
                && (((Integer) response.get("code")).intValue() == 0);
    }

    public static boolean isMusicEnabled() {
        return SDKMgr.isMusicEnabled();
    }

    public static int isUserInvalid() {
        return SDKMgr.isUserInvalid();
    }

    public static void login() {
        SDKMgr.getInstance();
        SDKMgr.login();
    }

    public static void logout() {
        if (isInitOK()) {
            SDKMgr.getInstance();
            SDKMgr.logout();
            return;
        }
        // Without a successful login result nothing is sent to SDKMgr; only the cached "loginRet"
        // entry is dropped, so later isInitOK calls return false.
        AjaxWait.getInstance().remove("loginRet");
    }

    public static void pay(float price, int spId, String apiKey, String transId, int number, String ignored, String extInfo, String itemName) {
        if (isInitOK()) {
            // the sixth argument is not passed on
            SDKMgr.pay(price, spId, apiKey, transId, String.valueOf(number), extInfo, itemName);
            return;
        }
        // Without a successful login no payment is made and the request is not kept; login is
        // started instead, and pay has to be called again after it succeeds.
        login();
    }

    public static String postInfoToPf(String roleId, String roleName, int roleLevel, int vipLevel, String serverId, String extraInfo) {
        return SDKMgr.postInfoToPf(roleId, roleName, roleLevel, vipLevel, serverId, extraInfo);
    }

    public static void setCurrentActivity(Activity activity) {
        SDKMgr.getInstance().setCurrentActivity(activity);
    }

    public static void showFloatButton(boolean show) {
        SDKMgr.getInstance();
        SDKMgr.showFloatButton(show);
    }
}
