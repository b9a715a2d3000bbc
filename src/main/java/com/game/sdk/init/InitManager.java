/*
 * Drives SDK start-up. init shows a loading dialog, resets the session id and the stored init
 * state, then calls requestInit, which signs a parameter set with the app key and posts it through
 * InitNetTask to an InitCallback. That callback calls back into requestIpInfo, loadNotice and
 * loadAdvert. The retry tasks call init and requestIpInfo again, with attempt counts kept in the
 * static initRetryCount and cityRetryCount. The singleton also fills the static appContext that
 * requestIpInfo needs, so init must run before any IP lookup.
 */
package com.game.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import com.game.sdk.YTAppService;
import com.game.sdk.cmsnet.GiftApi;
import com.game.sdk.domain.ChannelMessage;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.shareprefreneces.SharedPreferencesHelper;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 没有初始化之前，所做的一些定制化操作，初始化游戏
 *
 */
public final class InitManager {

    private static final String TAG = "NetUtil";

    /**
     * Created lazily by getInstance and reused on every later call.
     */
    private static InitManager instance;

    /**
     * Application context used by requestIpInfo for the connectivity check and toasts; it is set
     * by the constructor and by getInstance, so it stays null until getInstance has run.
     */
    private static Context appContext;

    /**
     * Shared limit for both retry counters: a chain of init requests or city lookups stops once
     * its counter reaches this many failures.
     */
    static final int MAX_RETRY_COUNT = 3;

    private static int counter;

    private static boolean sdkReady;

    private static boolean loginReady;

    private static boolean netReady;

    /**
     * sdk 进行init 时进行的尝试次数 ，检测超过指定次数 不再进行init.
     *
     */
    static int initRetryCount = 0;

    /**
     * 获取城市代号时的尝试次数
     */
    static int cityRetryCount = 0;

    /**
     * 单例，获取InitManager
     */
    public static InitManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new InitManager(appContext);
        }
        if (InitManager.appContext == null) {
            InitManager.appContext = appContext.getApplicationContext();
        }
        return instance;
    }


    /**
     * 解析支付顺序
     */
    private static List<ChannelMessage> parseChannelMessages(String resultStr) {
        // Each array element needs a non-empty a, used as the pay tag, and a b, used for both name
        // fields; ids count up from 1 in array order.
        List<ChannelMessage> channels = new ArrayList<ChannelMessage>();
        try {
            JSONArray jar = new JSONArray(resultStr);
            int id = 1;
            for (int i = 0; i < jar.length(); i++) {
                JSONObject svrObj = (JSONObject) jar.get(i);
                String payTag = (String) svrObj.get("a");
                // One entry with an empty tag discards the whole list: for [{a:x,b:y},{a:'',b:z}]
                // the method returns YTAppService.defaultChannels, not a one-item list.
                if (StringUtils.isEmpty(payTag)) {
                    channels = null;
                    break;
                }
                channels.add(new ChannelMessage(id++, svrObj.getString("b"), svrObj
                        .getString("b"), payTag));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            channels = null;
        }
        // A JSON error or an empty array also falls back to the default channels.
        return channels == null
                || channels.size() <= 0 ? YTAppService.defaultChannels : channels;
    }

    private InitManager(Context applicationContext) {
        appContext = applicationContext.getApplicationContext();
    }

    /**
     * 初始化支付
     *
     * @param activity     上下文
     * @param initListener 初始化监听
     */
    private void initPay(Activity activity, InitListener initListener) {
        // Without a connection no request is made; the user gets a toast and the loading dialog is
        // closed.
        if (NetworkImpl.isNetWorkConneted(activity)) {
            ParamJson param = new ParamJson();
            param.setAppid(YTAppService.appId);
            param.setFrom("1");
            param.setCode(DataSafeUtil.code + "");
            param.setClient_id(YTAppService.clientId + "");
            param.setApi_token(DataSafeUtil.getApiToken("initpay",
                    System.currentTimeMillis(), YTAppService.appKey));
            // The identify key is computed from the params string as it stands here, so every
            // field it must cover has to be set before this line.
            param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsString(),
                    YTAppService.appKey));
            String net = param.buildParams().toString();
            new InitPayNetTask(this, activity, initListener).executeOnExecutor(YTAppService.executor, activity,
                    "http://sdk.gamesdk.example/sdk/initpay.php", net, true, true, true, true);
        } else {
            try {
                Util.showNetFailToast(activity, "请检查网络", null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化SDK
     */
    public static void init(Context context, Handler handler) {
        // Retries come back through this method, so the dialog is only shown when none is up,
        // which avoids stacking a second one.
        if (!DialogUtil.isShowing()) {
            DialogUtil.showDialog(context, "加载中...");
        }
        // Clearing the session id and storing init state as false before the request means a
        // failed or pending init never leaves an earlier success flag in place.
        GetDataImpl.PHPSESSID = null;
        SharedPreferencesHelper.saveInitState(false, context);
        // getInstance also fills appContext, which requestIpInfo needs once InitCallback succeeds.
        InitManager initManager = getInstance(context);
        InitListener initListener = new InitCallback(context, handler);
        initManager.requestInit(context, initListener);
    }

    /**
     * 通知用户关闭公告
     */
    public static void notifyCloseNotice(Context context,
                                         LayoutInflater inflater, NoticeCloseListener callback) {
        // The context and inflater are not used; the callback runs at once, so no notice is shown
        // here.
        callback.onCloseNotice();
    }

    public static void loadNotice(Context context) {
        // InitResultLogger copies gameid and catalogid from a successful notice result into
        // YTAppService.
        GiftApi.requestNotice(context, new InitResultLogger());
    }

    /**
     * 获取用户的ip地址 city id
     */
    public static void requestIpInfo(Context context, Handler handler) {
        // This entry point pairs the lookup with a CityCodeCallback, so its failures feed the city
        // retry chain; appContext must already be set by getInstance.
        if (NetworkImpl.isNetWorkConneted(appContext)) {
            CityCodeCallback callback = new CityCodeCallback(context, handler);
            if (NetworkImpl.isNetWorkConneted(appContext)) {
                // The query uses YTAppService.ipAddress, which InitCallback fills from the init
                // response before calling here.
                new IpLookupNetTask(context, callback).executeOnExecutor(YTAppService.executor,
                        appContext, "http://ip.taobao.com/service/getIpInfo.php?ip=" + YTAppService.ipAddress,
                        null, false, false, false, false);
            } else {
                try {
                    Util.showNetFailToast(appContext, "请检查网络", null);
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Util.showNetFailToast(appContext, "请检查网络", null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户的ip地址
     */
    private static void requestIpInfo(Context context, InitListener callback) {
        // Overload for an arbitrary listener: it runs the same lookup with the same offline
        // handling, but retries happen only if the listener arranges them. A call passing a
        // Handler resolves to the public overload.
        if (NetworkImpl.isNetWorkConneted(appContext)) {
            new IpLookupNetTask(context, callback).executeOnExecutor(YTAppService.executor, appContext,
                    "http://ip.taobao.com/service/getIpInfo.php?ip=" + YTAppService.ipAddress, null,
                    false, false, false, false);
        } else {
            try {
                Util.showNetFailToast(appContext, "请检查网络", null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建 init 接口的参数
     */
    private static JSONObject buildInitParams() {
        // Same fields and signing order as requestInit, with the token labelled init and stamped
        // with the current time in milliseconds.
        ParamJson param = new ParamJson();
        param.setAppid(YTAppService.appId);
        param.setImei(YTAppService.deviceMsg.imeil);
        param.setFrom("1");
        param.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        param.setUserua(YTAppService.deviceMsg.userua);
        param.setCode(DataSafeUtil.code + "");
        param.setClient_id(YTAppService.clientId + "");
        param.setApi_token(DataSafeUtil.getApiToken("init", System
                .currentTimeMillis(), YTAppService.appKey));
        param.setVersion(YTAppService.sdkVersion);
        param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsString(),
                YTAppService.appKey));
        return param.buildParams();
    }

    /**
     * 加载广告
     */
    public static void loadAdvert(Context context) {
        GiftApi.requestAdvert(context, new AdvertInitCallback(context));
    }

    private static JSONObject buildNoticeParams() {
        // Notice variant: it has no device fields or version, and the token is labelled notice.
        ParamJson param = new ParamJson();
        param.setAppid(YTAppService.appId);
        param.setFrom("1");
        param.setCode(DataSafeUtil.code + "");
        param.setClient_id(YTAppService.clientId + "");
        param.setApi_token(DataSafeUtil.getApiToken("notice", System
                .currentTimeMillis(), YTAppService.appKey));
        param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsString(),
                YTAppService.appKey));
        return param.buildParams();
    }

    private static JSONObject buildInitPayParams() {
        // Matches the parameters of initPay, with the token labelled initpay.
        ParamJson param = new ParamJson();
        param.setAppid(YTAppService.appId);
        param.setFrom("1");
        param.setCode(DataSafeUtil.code + "");
        param.setClient_id(YTAppService.clientId + "");
        param.setApi_token(DataSafeUtil.getApiToken("initpay", System
                .currentTimeMillis(), YTAppService.appKey));
        param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsString(),
                YTAppService.appKey));
        return param.buildParams();
    }

    private static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * 初始化
     */
    public void requestInit(final Context context, InitListener initListener) {
        // When offline, no request is sent and InitCallback is never called, so no retry is
        // scheduled; the user only gets a toast and the dialog closes.
        if (NetworkImpl.isNetWorkConneted(context)) {
            ParamJson param = new ParamJson();
            param.setAppid(YTAppService.appId);
            param.setImei(YTAppService.deviceMsg.imeil);
            param.setFrom("1");
            param.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
            param.setUserua(YTAppService.deviceMsg.userua);
            param.setCode(DataSafeUtil.code + "");
            param.setClient_id(YTAppService.clientId + "");
            param.setApi_token(DataSafeUtil.getApiToken("init",
                    System.currentTimeMillis(), YTAppService.appKey));
            param.setVersion(YTAppService.sdkVersion);
            // Signed last, after the version is set, because the key is derived from the params
            // string built so far.
            param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsString(),
                    YTAppService.appKey));
            String net = param.buildParams().toString();
            new InitNetTask(this, initListener).execute(context, "http://sdk.gamesdk.example/sdk/init.php", net,
                    true, true, true, true);
        } else {
            try {
                Util.showNetFailToast(context, "请检查网络", null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
