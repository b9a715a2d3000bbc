/*
 * Builds and sends signed account requests for password login, phone login, logout and three kinds
 * of registration, and also serves as a plain holder for an account, password, login type and
 * gift. Each send method checks connectivity, fills a ParamJson from the static YTAppService
 * settings and device info, and adds a time-based api_token. It then computes params_key over
 * every field set so far and starts the matching task on YTAppService.executor, whose
 * onPostExecute hands the reply to the listener. When offline it closes the dialog and shows a
 * "check network" toast instead. The private build methods produce the same signed payloads
 * without sending them.
 */
package com.game.sdk.login;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.GiftBean;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;

public class LoginRequest {
    /**
     * Same payload as sendLogout: the user id and token plus app, channel and device fields,
     * signed for the "logout" action; deviceMsg must be non-null because its fields are read
     * directly.
     */
    private static Object buildLogoutParams(String userId, String userToken) {
        ParamJson json = new ParamJson();
        json.setAppid(YTAppService.appId);
        json.setImei(YTAppService.deviceMsg.imeil);
        json.setFrom("1");
        json.setAgentgame(YTAppService.agentGame);
        json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        json.setUserua(YTAppService.deviceMsg.userua);
        json.setUserid(userId);
        json.setUser_token(userToken);
        json.setCode(DataSafeUtil.code + "");
        json.setClient_id(YTAppService.clientId + "");
        // The token is derived from the action name, the current time in milliseconds and the app
        // key, so two calls a moment apart carry different tokens; it is set before params_key so
        // that the key covers it.
        json.setApi_token(DataSafeUtil.getApiToken("logout", System.currentTimeMillis(), YTAppService.appKey));
        json.setIpaddrid(YTAppService.ipAddrId);
        // params_key is derived from getParamsString() over every field set above, so it has to
        // stay the last field set; a field added after this point would be sent but not covered by
        // the key.
        String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
        json.setParams_key(str);
        return json.buildParams();
    }

    /**
     * Phone-login payload: the phone number is sent both as username and as userphone, and isSend
     * decides whether a code is included.
     */
    private static Object buildMobileLoginParams(String phone, String sendCode, String isSend) {
        ParamJson json = new ParamJson();
        json.setAppid(YTAppService.appId);
        json.setUsername(phone);
        json.setImei(YTAppService.deviceMsg.imeil);
        json.setFrom("1");
        json.setAgentgame(YTAppService.agentGame);
        json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        json.setUserua(YTAppService.deviceMsg.userua);
        json.setIssend(isSend);
        // Only an isSend of exactly "1" attaches the code; any other value, including null, leaves
        // sendcode unset while issend still carries that value, e.g. isSend "0" sends issend "0"
        // and no sendcode.
        if ("1".equals(isSend)) {
            json.setSendcode(sendCode);
        }
        json.setUserphone(phone);
        json.setCode(DataSafeUtil.code + "");
        json.setClient_id(YTAppService.clientId + "");
        json.setApi_token(DataSafeUtil.getApiToken("loginMobile", System.currentTimeMillis(), YTAppService.appKey));
        json.setIpaddrid(YTAppService.ipAddrId);
        String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
        json.setParams_key(str);
        return json.buildParams();
    }

    /**
     * Phone-registration payload; the password and the code are added together only when isSend is
     * "1", so with any other value only the phone number and the device fields go out.
     */
    private static Object buildMobileRegisterParams(String phone, String password, String sendCode, String isSend) {
        ParamJson json = new ParamJson();
        json.setAppid(YTAppService.appId);
        json.setUsername(phone);
        json.setImei(YTAppService.deviceMsg.imeil);
        json.setFrom("1");
        json.setAgentgame(YTAppService.agentGame);
        json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        json.setUserua(YTAppService.deviceMsg.userua);
        json.setIssend(isSend);
        if ("1".equals(isSend)) {
            json.setPassword(password);
            json.setSendcode(sendCode);
        }
        json.setUserphone(phone);
        json.setCode(DataSafeUtil.code + "");
        json.setClient_id(YTAppService.clientId + "");
        json.setApi_token(DataSafeUtil.getApiToken("registerMobile", System.currentTimeMillis(), YTAppService.appKey));
        json.setIpaddrid(YTAppService.ipAddrId);
        String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
        json.setParams_key(str);
        return json.buildParams();
    }

    /**
     * Password-login payload, and the only builder that accepts a missing deviceMsg: it logs that
     * deviceMsg is empty and sends empty strings for imei, deviceinfo and userua.
     */
    private static Object buildLoginParams(String username, String password) {
        ParamJson json = new ParamJson();
        json.setAppid(YTAppService.appId);
        json.setUsername(username);
        if (YTAppService.deviceMsg != null) {
            json.setImei(YTAppService.deviceMsg.imeil);
            json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
            json.setUserua(YTAppService.deviceMsg.userua);
        } else {
            Log.i("DeviceMsg", "YTAppService.deviceMsg 为空");
            json.setImei("");
            json.setDeviceinfo("");
            json.setUserua("");
        }
        json.setFrom("1");
        json.setAgentgame(YTAppService.agentGame);
        json.setPassword(password);
        json.setCode(DataSafeUtil.code + "");
        json.setClient_id(YTAppService.clientId + "");
        json.setApi_token(DataSafeUtil.getApiToken("login", System.currentTimeMillis(), YTAppService.appKey));
        json.setIpaddrid(YTAppService.ipAddrId);
        String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
        json.setParams_key(str);
        return json.buildParams();
    }

    /**
     * Registration with a chosen username and password, signed for the "registerNew" action.
     */
    private static Object buildRegisterNewParams(String username, String password) {
        ParamJson json = new ParamJson();
        json.setAppid(YTAppService.appId);
        json.setImei(YTAppService.deviceMsg.imeil);
        json.setUsername(username);
        json.setFrom("1");
        json.setAgentgame(YTAppService.agentGame);
        json.setUserua(YTAppService.deviceMsg.userua);
        json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        json.setCode(DataSafeUtil.code + "");
        json.setPassword(password);
        json.setClient_id(YTAppService.clientId + "");
        json.setApi_token(DataSafeUtil.getApiToken("registerNew", System.currentTimeMillis(), YTAppService.appKey));
        json.setIpaddrid(YTAppService.ipAddrId);
        String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
        json.setParams_key(str);
        return json.buildParams();
    }

    /**
     * One-step registration payload with no user fields at all: only app, channel and device
     * identifiers, signed for "registerOne".
     */
    private static Object buildRegisterOneParams() {
        ParamJson json = new ParamJson();
        json.setAppid(YTAppService.appId);
        json.setImei(YTAppService.deviceMsg.imeil);
        json.setFrom("1");
        json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        json.setUserua(YTAppService.deviceMsg.userua);
        json.setAgentgame(YTAppService.agentGame);
        json.setCode(DataSafeUtil.code + "");
        json.setClient_id(YTAppService.clientId + "");
        json.setApi_token(DataSafeUtil.getApiToken("registerOne", System.currentTimeMillis(), YTAppService.appKey));
        json.setIpaddrid(YTAppService.ipAddrId);
        String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
        json.setParams_key(str);
        return json.buildParams();
    }

    /**
     * Sends a password login and returns at once; the listener is called later from LoginTask's
     * onPostExecute, after the reply arrives.
     */
    public static void sendLogin(String username, String password, Context context, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            ParamJson json = new ParamJson();
            json.setAppid(YTAppService.appId);
            json.setUsername(username);
            // A null deviceMsg does not stop the login: the three device fields are sent as empty
            // strings, so params_key is still computed over a full set of fields.
            if (YTAppService.deviceMsg != null) {
                json.setImei(YTAppService.deviceMsg.imeil);
                json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
                json.setUserua(YTAppService.deviceMsg.userua);
            } else {
                Log.i("DeviceMsg", "YTAppService.deviceMsg 为空");
                json.setImei("");
                json.setDeviceinfo("");
                json.setUserua("");
            }
            json.setFrom("1");
            json.setAgentgame(YTAppService.agentGame);
            json.setPassword(password);
            json.setCode(DataSafeUtil.code + "");
            json.setClient_id(YTAppService.clientId + "");
            json.setApi_token(DataSafeUtil.getApiToken("login", System.currentTimeMillis(), YTAppService.appKey));
            json.setIpaddrid(YTAppService.ipAddrId);
            String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
            json.setParams_key(str);
            // The request body is the text form of buildParams(), which already includes
            // params_key.
            str = json.buildParams().toString();
            // The task receives the context, the endpoint address, the body and four flags that
            // are all true; NetTask defines what the flags mean.
            new LoginTask(context, listener).executeOnExecutor(YTAppService.executor, new Object[]{context, "https://sdk.gameportal.example/sdk/login.php", str, Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true)});
        } else {
            // With no connection no request is made and the listener is never called; the dialog
            // is closed and the user is asked to check the network.
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a phone login; like the other phone methods it reads deviceMsg without a null check,
     * so the device info must be collected before the call.
     */
    public static void sendLoginMobile(String phone, String sendCode, String isSend, Context context, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            ParamJson json = new ParamJson();
            json.setAppid(YTAppService.appId);
            json.setUsername(phone);
            json.setImei(YTAppService.deviceMsg.imeil);
            json.setFrom("1");
            json.setAgentgame(YTAppService.agentGame);
            json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
            json.setUserua(YTAppService.deviceMsg.userua);
            json.setIssend(isSend);
            if ("1".equals(isSend)) {
                json.setSendcode(sendCode);
            }
            json.setUserphone(phone);
            json.setCode(DataSafeUtil.code + "");
            json.setClient_id(YTAppService.clientId + "");
            json.setApi_token(DataSafeUtil.getApiToken("loginMobile", System.currentTimeMillis(), YTAppService.appKey));
            json.setIpaddrid(YTAppService.ipAddrId);
            String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
            json.setParams_key(str);
            str = json.buildParams().toString();
            // LoginMobileTask gets the same argument layout as the other tasks, but its handler
            // passes an empty screen name instead of "LoginActivity".
            new LoginMobileTask(context, listener).executeOnExecutor(YTAppService.executor, new Object[]{context, "http://sdk.gameportal.example/sdk/loginMobile.php", str, Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true)});
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a logout for the given user id and token; the reply is handled by LogoutTask, which
     * keeps no Context.
     */
    public static void sendLogout(String userId, String userToken, Context context, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            ParamJson json = new ParamJson();
            json.setAppid(YTAppService.appId);
            json.setImei(YTAppService.deviceMsg.imeil);
            json.setFrom("1");
            json.setAgentgame(YTAppService.agentGame);
            json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
            json.setUserua(YTAppService.deviceMsg.userua);
            json.setUserid(userId);
            json.setUser_token(userToken);
            json.setCode(DataSafeUtil.code + "");
            json.setClient_id(YTAppService.clientId + "");
            json.setApi_token(DataSafeUtil.getApiToken("logout", System.currentTimeMillis(), YTAppService.appKey));
            json.setIpaddrid(YTAppService.ipAddrId);
            String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
            json.setParams_key(str);
            str = json.buildParams().toString();
            new LogoutTask(listener).executeOnExecutor(YTAppService.executor, new Object[]{context, "http://sdk.gameportal.example/sdk/logout.php", str, Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true)});
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a phone registration; when isSend is not "1" the password and the code are left out,
     * and the server receives only the phone number and the device fields.
     */
    public static void sendRegisterMobile(String phone, String password, String sendCode, String isSend, Context context, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            ParamJson json = new ParamJson();
            json.setAppid(YTAppService.appId);
            json.setUsername(phone);
            json.setImei(YTAppService.deviceMsg.imeil);
            json.setFrom("1");
            json.setAgentgame(YTAppService.agentGame);
            json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
            json.setUserua(YTAppService.deviceMsg.userua);
            json.setIssend(isSend);
            if ("1".equals(isSend)) {
                json.setPassword(password);
                json.setSendcode(sendCode);
            }
            json.setUserphone(phone);
            json.setCode(DataSafeUtil.code + "");
            json.setClient_id(YTAppService.clientId + "");
            json.setApi_token(DataSafeUtil.getApiToken("registerMobile", System.currentTimeMillis(), YTAppService.appKey));
            json.setIpaddrid(YTAppService.ipAddrId);
            String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
            json.setParams_key(str);
            str = json.buildParams().toString();
            new RegisterMobileTask(context, listener).executeOnExecutor(YTAppService.executor, new Object[]{context, "https://sdk.gameportal.example/sdk/registerMobile.php", str, Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true)});
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a username-and-password registration; unlike sendLogin it takes the context as its
     * first argument, so callers must order the arguments accordingly.
     */
    public static void sendRegisterNew(Context context, String username, String password, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            ParamJson json = new ParamJson();
            json.setAppid(YTAppService.appId);
            json.setImei(YTAppService.deviceMsg.imeil);
            json.setUsername(username);
            json.setFrom("1");
            json.setAgentgame(YTAppService.agentGame);
            json.setUserua(YTAppService.deviceMsg.userua);
            json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
            json.setCode(DataSafeUtil.code + "");
            json.setPassword(password);
            json.setClient_id(YTAppService.clientId + "");
            json.setApi_token(DataSafeUtil.getApiToken("registerNew", System.currentTimeMillis(), YTAppService.appKey));
            json.setIpaddrid(YTAppService.ipAddrId);
            String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
            json.setParams_key(str);
            str = json.buildParams().toString();
            new RegisterNewTask(context, listener).executeOnExecutor(YTAppService.executor, new Object[]{context, "https://sdk.gameportal.example/sdk/registerNew.php", str, Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true)});
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a one-step registration that needs no user input; the reply goes to RegisterOneTask
     * and then to the listener.
     */
    public static void sendRegisterOne(Context context, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            ParamJson json = new ParamJson();
            json.setAppid(YTAppService.appId);
            json.setImei(YTAppService.deviceMsg.imeil);
            json.setFrom("1");
            json.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
            json.setUserua(YTAppService.deviceMsg.userua);
            json.setAgentgame(YTAppService.agentGame);
            json.setCode(DataSafeUtil.code + "");
            json.setClient_id(YTAppService.clientId + "");
            json.setApi_token(DataSafeUtil.getApiToken("registerOne", System.currentTimeMillis(), YTAppService.appKey));
            json.setIpaddrid(YTAppService.ipAddrId);
            String str = DataSafeUtil.getIdentifyKey(json.getParamsString(), YTAppService.appKey);
            json.setParams_key(str);
            str = json.buildParams().toString();
            new RegisterOneTask(context, listener).executeOnExecutor(YTAppService.executor, new Object[]{context, "http://sdk.gameportal.example/sdk/registerOne.php", str, Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true)});
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public fields with matching accessors; the static request methods never read them, so they
     * only hold values for callers that use this class as a plain holder.
     */
    public GiftBean gift;
    public String password;
    public int loginType;

    /**
     * Leaves every field at its default: null account, password and gift, and login type 0.
     */
    public LoginRequest() {
    }

    /**
     * Account-with-password form; gift stays null.
     */
    public LoginRequest(String account, int loginType, String password) {
        this.account = account;
        this.loginType = loginType;
        this.password = password;
    }

    /**
     * Account-with-gift form; password stays null and loginType stays 0.
     */
    public LoginRequest(String account, GiftBean gift) {
        this.account = account;
        this.gift = gift;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return this.account;
    }

    public GiftBean getGift() {
        return this.gift;
    }

    /**
     * Declared after the accessors, but it is a normal field; only the no-argument constructor
     * leaves it null.
     */
    public String account;
}
