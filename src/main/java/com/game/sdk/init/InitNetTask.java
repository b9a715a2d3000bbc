/*
 * Network task for the init request. Its result string is parsed as the common response wrapper
 * into a ResultCode and routed to the InitListener, which counts it as a success only when the
 * code is 1.
 */
package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.NetTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化 网络请求 SDK 没有处理
 *
 */
final class InitNetTask extends NetTask {
    private InitManager manager;
    private final InitListener listener;

    InitNetTask(InitManager manager, InitListener listener) {
        this.listener = listener;
    }

    private void handleResponse(String comJson) {
        if (StringUtils.isEmpty(comJson)) {
            listener.onInitFail(null);
            return;
        }
        try {
            JSONObject outJson = new JSONObject(comJson);
            ResultCode initCode = new ResultCode();
            initCode.parseCommJson(outJson);
            if (initCode.code == 1) {
                listener.onInitSuccess(initCode);
            } else {
                listener.onInitFail(initCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        String comJson = (String) result;
        // An empty or null body counts as a failure with a null ResultCode, which InitCallback
        // still counts as a retry attempt.
        if (StringUtils.isEmpty(comJson)) {
            listener.onInitFail(null);
            return;
        }
        try {
            JSONObject outJson = new JSONObject(comJson);
            ResultCode initCode = new ResultCode();
            initCode.parseCommJson(outJson);
            // Any other code, for example 0, goes to onInitFail along with the parsed ResultCode.
            if (initCode.code == 1) {
                listener.onInitSuccess(initCode);
            } else {
                listener.onInitFail(initCode);
            }
        } catch (JSONException e) {
            // Malformed JSON is also reported as a failure, so the retry chain keeps going.
            e.printStackTrace();
            listener.onInitFail(null);
        }
    }
}
