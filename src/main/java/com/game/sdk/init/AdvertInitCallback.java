/*
 * Handles the advert request result from InitManager.loadAdvert. It reads the first element of the
 * response data array into an AdavertBean with Gson, fills in the image path and link from its
 * nested adcontent JSON, and stores the bean in shared preferences under the key ADAVERT. Failures
 * are ignored, and a JSON error is only printed, so nothing is saved.
 */
package com.game.sdk.init;

import android.content.Context;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.AdavertBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.PreferencesUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化广告操作
 *
 */
final class AdvertInitCallback implements InitListener {
    private final Context context;

    AdvertInitCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onInitFail(ResultCode resultCode) {

    }

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        if (resultCode != null) {
            Gson gson = new Gson();
            JSONArray jsonArray = null;
            try {
                // The data must be a JSON array; an empty array makes getJSONObject(0) throw,
                // which is caught below and leaves preferences untouched.
                jsonArray = new JSONArray(resultCode.data);
                JSONObject returnObj = jsonArray.getJSONObject(0);
                AdavertBean adBeanInfo = gson.fromJson(jsonArray.getString(0), AdavertBean.class);
                // Without adcontent nothing is saved at all, even though the bean has already been
                // built.
                if (returnObj.has("adcontent")) {
                    JSONObject adcontentJson = new JSONObject(returnObj.getString("adcontent"));
                    adBeanInfo.setImgPath(adcontentJson.getString("ImgPath"));
                    adBeanInfo.setImgADLinkUrl(adcontentJson.getString("imgADLinkUrl"));
                    if (YTSDKManager.preferencesUtil == null) {
                        YTSDKManager.preferencesUtil = new PreferencesUtil(context);
                    }
                    PreferencesUtil.saveSharedPreferencesBean(context, adBeanInfo, "ADAVERT");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
