/*
 * Connects the Cocos2d-x game to the SFOnlineHelper channel SDK for init, login, logout, payment,
 * exit and role reporting, with every call going through static methods on one shared activity.
 * initSDK loads config into mappro, starts the helper and registers the singleton as the login
 * listener. A successful init calls JniMgr.login. A successful channel login then sends the token
 * to the configured userurl server. Each login outcome (init failure, channel failure, server
 * reply) is stored under the key "loginRet" in AjaxWait, where getLoginReturn reads it as JSON.
 * setCurrentActivity must run first, and pay and onLoginSuccess need mappro from initSDK.
 */
package com.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.sdk.jni.JniMgr;
import com.game.sdk.utils.AjaxWait;
import com.game.sdk.utils.PropertiesUtil;
import com.game.sdk.utils.http.CommonParser;
import com.game.sdk.utils.http.NetUtil;
import com.game.sdk.utils.http.NetUtil$DataCallback;
import com.game.sdk.utils.http.RequestModel;
import com.game.sdk.utils.json.Json;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state in statics. The single instance exists only so it can be passed to the helper as the
 * login listener.
 */
public class SDKMgr implements SFOnlineLoginListener {
    private static SDKMgr instance;
    /**
     * Set by onLoginSuccess and cleared by logout; getSid derives the token from it.
     */
    private static SFOnlineUser loginUser = null;
    /**
     * Once true, a later initSDK skips helper setup and goes straight to JniMgr.login.
     */
    protected static boolean initialized = false;

    /**
     * Config map whose "userurl" and "payurl" entries are read by onLoginSuccess and pay; it stays
     * null until initSDK loads it.
     */
    public static HashMap<String, Object> mappro = null;


    private SDKMgr() {
    }

    /**
     * Created on first call; initSDK registers this same instance with the helper, so login
     * callbacks reach it.
     */
    public static SDKMgr getInstance() {
        if (instance == null)
            instance = new SDKMgr();

        return instance;
    }

    static Activity activity = null;

    public void setCurrentActivity(Activity activity) {
        Log.d("JNI_StudioUCGameSdk", "setCurrentActivity calling...");
        // Writes the static field through the instance, so every static method sees this activity.
        this.activity = activity;
    }

    /**
     * Returns 0 when a non-empty encoded token exists and -1 otherwise, including before login and
     * after logout.
     */
    public static int isUserInvalid() {
        if (getSid() != null && !"".equals(getSid())) {
            return 0;
        } else {
            return -1;
        }
    }

    public static String getSid() {
        String sid = null;

        Log.d("JNI_StudioUCGameSdk", "getSid calling...");

        // Returns null before any login success and after logout. Otherwise it returns the token
        // URL-encoded as UTF-8, which is what isUserInvalid and the server check use.
        if (loginUser != null) {
            try {
                sid = URLEncoder.encode(loginUser.getToken(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sid;
    }

    /**
     * Codes in the returned JSON are 0 for server-confirmed login, -1 for any init, channel or
     * server failure, and -2 when no "loginRet" entry exists yet, for example after logout.
     */
    public static String getLoginReturn() {
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> res = (Map<String, Object>) AjaxWait.getInstance()
                .getResponse("loginRet");
        String result = "";
        if (res == null) {
            map.put("code", -2);
            map.put("msg", "获取数据失败");
            result = Json.converJson(map);
        } else {
            result = Json.converJson(res);
        }

        return result;
    }

    public static void exitSDK() {
        SFOnlineExitListener exitListener = new SFOnlineExitListener() {
            // The game is terminated only when the channel reports isExit true; a declined exit
            // leaves it running.
            @Override
            public void onSDKExit(boolean isExit) {
                if (isExit) {
                    Cocos2dxHelper.nativeTerminateGame(false);
                }
            }

            // When the channel has no exit handler, termination is requested with true instead of
            // false.
            @Override
            public void onNoExiterProvide() {
                Cocos2dxHelper.nativeTerminateGame(true);
            }
        };
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SFOnlineHelper.exit(activity, exitListener);
            }
        });
    }

    public static void exitActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    //初始化sdk
    public static void initSDK(final String appId, final int orientation, String appKey, String sdkParams) {
        // With no activity set, nothing happens at all, so no "loginRet" result will ever arrive.
        if (activity != null) {
            // parameters come from the given JSON, otherwise from assets/config.properties
            try {
                // A non-empty sdkParams JSON takes precedence over assets/config.properties. If
                // opening the asset throws IOException, mappro keeps its previous value, which may
                // be null.
                if (sdkParams != null && !"".equals(sdkParams))
                    mappro = (HashMap<String, Object>) Json.json2Map(sdkParams);
                else
                    mappro = new HashMap<String, Object>(
                            PropertiesUtil.getProperties(activity.getAssets().open("config.properties")));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A repeated call after a successful init only starts another login.
            if (initialized) {
                JniMgr.login();
            } else {
                SFOnlineInitListener initListener = new SFOnlineInitListener() {
                    // Results other than "success" or "fail" (case-insensitive) are ignored, which
                    // leaves no "loginRet" entry.
                    @Override
                    public void onResponse(String result, String msg) {
                        if (result.equalsIgnoreCase("success")) {
                            initialized = true;
                            JniMgr.login();
                        } else if (result.equalsIgnoreCase("fail")) {
                            // An init failure is reported through the same "loginRet" slot as
                            // login failures, so the game polls one place.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("code", -1);
                            map.put("msg", msg);
                            AjaxWait.getInstance().received("loginRet", map);
                        }
                    }

                };
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SFOnlineHelper.onCreate(activity, initListener);
                        // Registering the singleton here routes channel login results to
                        // onLoginSuccess and onLoginFailed.
                        SFOnlineHelper.setLoginListener(activity, getInstance());
                    }
                });
            }
        }
    }

    //登陆
    public static void login() {
        // Only opens the channel login; the outcome arrives later through the listener methods.
        Log.d("JNI_StudioUCGameSdk", "login calling...");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SFOnlineHelper.login(activity, "Login");
            }
        });
    }

    //登出
    public static void logout() {
        // The previous login result and user are dropped so getLoginReturn and getSid cannot
        // report the old session after logout.
        AjaxWait.getInstance().remove("loginRet");
        // The user is cleared before the helper logout runs, so getSid returns null right away.
        loginUser = null;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SFOnlineHelper.logout(activity, "LoginOut");
            }
        });
    }

    private static void showFloatButtonAt(float xx, float yy, boolean isfront) {
        Log.d("JNI_StudioUCGameSdk", "showFloatButton calling...");

    }

    public static void createFloatButton() {
    }

    public static void showFloatButton(boolean isfront) {
        // The button position is fixed at 100, 80.
        showFloatButtonAt(100, 80, isfront);
    }

    //支付
    public static void pay(final float price, final int spId, final String apiKey, final String transId,
                           final String cpUrl, final String extInfo, final String itemName) {
        // Pay results are only logged; nothing is passed back to the game from here.
        SFOnlinePayResultListener payResultListener = new SFOnlinePayResultListener() {
            public void onFailed(String msg) {
                Log.i("JNI_StudioUCGameSdk", "onFailed:" + msg);
            }

            public void onOderNo(String msg) {
                Log.i("JNI_StudioUCGameSdk", "onOderNo:" + msg);
            }

            public void onSuccess(String msg) {
                Log.i("JNI_StudioUCGameSdk", "onSuccess:" + msg);
            }
        };

        Log.d("JNI_StudioUCGameSdk", "pay calling...");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKMgr instance = SDKMgr.getInstance();
                // Price arrives in yuan and the platform takes cents, so 6.0 becomes 600, rounded
                // to the nearest cent.
                int iPrice = Math.round(price * 100);
                // If "payurl" is missing, String.valueOf turns the null into the text "null".
                String notifyUrl = String.valueOf(mappro.get("payurl"));
                String strdesc = itemName;
                // Each purchase is sent as a quantity of one.
                int num = 1;
                // With no item name, the description is built from price times 1000, e.g. 6.0
                // gives "6000金元宝".
                if (itemName == null || itemName.equals(""))
                    strdesc = String.format("%d金元宝", Math.round(price * 1000));

                SFOnlineHelper.pay(activity, iPrice, strdesc, num, extInfo, notifyUrl, payResultListener);

            }
        });
    }

    //传递数据到平台
    public static String postInfoToPf(final String roleId, final String roleName, final int roleLevel, final int vipLevel,
                                      final String serverId, String extraInfo) {
        // 渠道平台需要执行上报数据接口提交游戏扩展数据（角色信息、服务器信息等功能）

        if (extraInfo != null && !"".equals(extraInfo)) {
            // When extraInfo is given, its "type" field is removed and used as the data key, and
            // the remaining JSON is sent as the value. Without a "type" nothing is sent, and a
            // parse error is only printed.
            try {
                JSONObject json = new JSONObject(extraInfo);
                Object type = json.remove("type");
                if (type != null) {
                    String stype = String.valueOf(type);
                    SFOnlineHelper.setData(activity, stype, json.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without extraInfo, role and VIP levels are sent as strings via setRoleData.
            SFOnlineHelper.setRoleData(activity, roleId, roleName, String.valueOf(roleLevel), String
                    .valueOf(vipLevel), serverId);
        }

        Log.e("postInfoToPf", "提交游戏扩展数据功能调用成功");
        // Code 0 is returned whatever happened above, including a failed parse.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", 0);
        map.put("msg", "账号有效");
        return Json.converJson(map);
    }

    //是否背景音乐
    public static boolean isMusicEnabled() {
        // Asks the channel helper directly.
        return SFOnlineHelper.isMusicEnabled(activity);
    }

    /**
     * Stores a code -1 failure with the channel's message for getLoginReturn.
     */
    @Override
    public void onLoginFailed(String msg, Object object) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", -1);
        map.put("msg", msg);
        AjaxWait.getInstance().received("loginRet", map);
    }

    /**
     * Channel login succeeded, but the login counts only after the server verifies the token.
     * loginUser is stored first so getSid can encode its token.
     */
    @Override
    public void onLoginSuccess(SFOnlineUser loginUser, Object object) {
        this.loginUser = loginUser;
        final Map<String, Object> map = new HashMap<String, Object>();

        // A missing "userurl" becomes the text "null" through String.valueOf.
        String loginUrl = String.valueOf(mappro.get("userurl"));
        String appid = this.loginUser.getProductCode();
        String channelId = this.loginUser.getChannelId();
        String userId = this.loginUser.getChannelUserId();

        String sid = getSid();
        // An empty or unencodable token fails with K001 without contacting the server.
        if (sid == null || "".equals(sid)) {
            // callback login failed
            map.put("code", -1);
            map.put("msg", "获取账号失败K001");
            AjaxWait.getInstance().received("loginRet", map);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", sid);
            params.put("userId", userId);
            params.put("channelId", channelId);
            params.put("appId", appid);

            // The server receives the encoded token plus the channel user id, channel id and
            // product code as appId.
            RequestModel rm = new RequestModel(loginUrl, null, params, new CommonParser());
            NetUtil.getDataFromServer(rm, new NetUtil$DataCallback<JSONObject>() {

                // Network failure is reported as K002.
                @Override
                public void callbackError(String error) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", -1);
                    map.put("msg", "获取账号失败K002");
                    AjaxWait.getInstance().received("loginRet", map);
                }

                // Only a reply whose code is 0 counts as success; its userid is passed on and the
                // float button is requested through JniMgr.
                @Override
                public void callbackSuccess(JSONObject result) {
                    Map<String, Object> map = new HashMap<String, Object>();

                    try {
                        if (result != null && result.getInt("code") == 0) {
                            map.put("code", 0);
                            map.put("msg", "登陆成功");
                            map.put("userid", result.getString("userid"));
                            JniMgr.createFloatButton();
                            JniMgr.showFloatButton(true);

                        } else {
                            // Any other code, or a null reply, fails with the whole reply text in
                            // the message.
                            map.put("code", -1);
                            map.put("msg", "get user err:" + result);
                        }
                    } catch (JSONException e) {
                        // Reached when "code" or "userid" is missing or of the wrong type; result
                        // is non-null here because a null result skips getInt.
                        map.put("code", -1);
                        map.put("msg", "sdk err:" + result.toString());
                    }
                    // Each server reply replaces the "loginRet" entry once.
                    AjaxWait.getInstance().received("loginRet", map);
                }
            });

        }

    }

    /**
     * The channel's logout callback does nothing; session state is cleared only by logout().
     */
    @Override
    public void onLogout(Object paramObject) {

    }

}
