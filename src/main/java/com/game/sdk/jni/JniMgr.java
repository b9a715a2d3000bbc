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

    public static void initSDK(String text1, int number, String text2, String text3) {
        SDKMgr.getInstance();
        SDKMgr.initSDK(text1, number, text2, text3);
    }

    public static boolean isInitOK() {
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
        AjaxWait.getInstance().remove("loginRet");
    }

    public static void pay(float amount, int count, String text1, String text2, int number, String ignored, String text3, String text4) {
        if (isInitOK()) {
            // the sixth argument is not passed on
            SDKMgr.pay(amount, count, text1, text2, String.valueOf(number), text3, text4);
            return;
        }
        login();
    }

    public static String postInfoToPf(String text1, String text2, int number1, int number2, String text3, String text4) {
        return SDKMgr.postInfoToPf(text1, text2, number1, number2, text3, text4);
    }

    public static void setCurrentActivity(Activity activity) {
        SDKMgr.getInstance().setCurrentActivity(activity);
    }

    public static void showFloatButton(boolean show) {
        SDKMgr.getInstance();
        SDKMgr.showFloatButton(show);
    }
}
