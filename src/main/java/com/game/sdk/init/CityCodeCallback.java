/*
 * Receives the IP lookup result started by InitManager.requestIpInfo and stores the city id in
 * YTAppService.ipAddrId. On failure it clears ipAddrId, increments the shared
 * InitManager.cityRetryCount and posts a CityCodeRetryTask that repeats the lookup. Once
 * MAX_RETRY_COUNT failures are reached it resets the counter and stops.
 */
package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Util;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户城市 回调
 *
 */
final class CityCodeCallback implements InitListener {
    private final Context context;
    private final Handler handler;

    CityCodeCallback(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onInitFail(ResultCode resultCode) {

        InitManager.cityRetryCount++;
        YTAppService.ipAddrId = "";
        // With MAX_RETRY_COUNT at 3, failures one and two post a retry and the third resets the
        // count to 0 and stops, so at most three lookups run per chain.
        if (InitManager.cityRetryCount >= InitManager.MAX_RETRY_COUNT) {
            InitManager.cityRetryCount = 0;
        } else {
            handler.post(new CityCodeRetryTask(this,context,handler));
        }
    }

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        // When the login-status check fails, the dialog is dismissed and the result is dropped,
        // leaving ipAddrId as it was.
        if (!ActivityTaskManager.getInstance().isLoginStatus(context)) {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (!StringUtils.isEmpty(resultCode.data)) {

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultCode.data);
                // A missing city_id throws JSONException, so ipAddrId keeps its previous value
                // instead of becoming empty.
                YTAppService.ipAddrId = StringUtils.isEmpty(jsonObject
                        .getString("city_id")) ? "" : jsonObject
                        .getString("city_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            YTAppService.ipAddrId = "";
            Util.showNetFailToast(context, "获取城市代号失败了", resultCode);
        }
    }
}
