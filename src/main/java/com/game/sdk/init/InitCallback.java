/*
 * Handles the SDK init response from InitNetTask. On success it copies the server fields into
 * YTAppService and marks init as done in shared preferences. It then starts the follow-up work (IP
 * lookup, notice, advert and the alarm manager), reads optional contact info and closes the
 * loading dialog. On failure it marks init as not done and retries through InitRetryTask after one
 * second, giving up with a toast after MAX_RETRY_COUNT failures counted in the static
 * InitManager.initRetryCount.
 */
package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.shareprefreneces.SharedPreferencesHelper;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 初始化回调 成功 或 失败
 *
 * @ClassName InitCallback
 */
final class InitCallback implements InitListener {
    private final Context context;
    private final Handler handler;

    InitCallback(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onInitFail(ResultCode resultCode) {
        SharedPreferencesHelper.saveInitState(false, context);
        InitManager.initRetryCount++;
        // With MAX_RETRY_COUNT at 3, the first and second failures schedule a retry, and the third
        // resets the counter to 0, closes the dialog and shows the toast.
        if (InitManager.initRetryCount >= InitManager.MAX_RETRY_COUNT) {
            InitManager.initRetryCount = 0;
            if (DialogUtil.isShowing()) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Util.showNetFailToast(context, "初始化sdk失败", resultCode);
        } else {
            handler.postDelayed(new InitRetryTask(this, context, handler),
                    1000L);
        }
    }

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        // If the login-status check fails, nothing from the response is applied; only the dialog
        // is closed.
        if (!ActivityTaskManager.getInstance().isLoginStatus(context)) {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject initObject = null;
        try {
            initObject = new JSONObject(resultCode.data);
            YTAppService.initFlag = initObject.getInt("a");
            // ipAddress must be set before requestIpInfo below, since that lookup appends
            // YTAppService.ipAddress to its query.
            YTAppService.ipAddress = initObject.getString("b");
            YTAppService.initType = initObject.getInt("c");
            YTAppService.initInfo = initObject.getString("d");
            // Any missing key throws before saveInitState(true) and the follow-up requests, so
            // init is recorded as failed and none of them start.
            YTAppService.heartbeatCycle = initObject.getInt("heartbeat_cycle");
            SharedPreferencesHelper.saveInitState(true, context);
            InitManager.requestIpInfo(context, handler);
            InitManager.loadNotice(context);
            InitManager.loadAdvert(context);
            YTSDKManager.startalarmManager(context);
        } catch (JSONException e) {
            e.printStackTrace();
            SharedPreferencesHelper.saveInitState(false, context);
        }
        try {
            // getString throws when e is absent, which skips the dialog dismissal below and
            // records init as failed even if the first block succeeded.
            if (initObject != null && !"".equals(initObject.getString("e"))) {
                JSONObject contone = initObject.getJSONObject("e");
                if (contone != null) {
                    if (contone.has("qq")) {
                        YTAppService.qq = contone
                                .getString("qq");
                    }
                    if (contone.has("wx")) {
                        YTAppService.wx = contone
                                .getString("wx");
                    }
                    if (contone.has("qqgroup")) {
                        YTAppService.qqGroup = contone
                                .getString("qqgroup");
                    }
                }
            }
            if (DialogUtil.isShowing()) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SharedPreferencesHelper.saveInitState(false, context);
        }
    }
}
