/*
 * Gives concrete agents shared identifier fields, one private preferences file and a JSON put
 * helper, and leaves the gathering itself to collectDeviceInfo.
 */
package com.quararex.woa;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the analysis agents: the app's identifiers and the preferences the collected data is cached in.
 */
public abstract class AnalyzeAgent {
    protected String appId;
    protected String appKey;
    protected String channelId;
    protected String partnerId;
    protected String platformCode;

    public abstract JSONObject collectDeviceInfo(Context context);

    public SharedPreferences getPreferences(Context context) {
        // Every agent and every call use the same file name, so all of them share one store.
        return context.getSharedPreferences("woa_analyze_agent", Context.MODE_PRIVATE);
    }

    public void putValue(JSONObject jo, String key, Object value) throws JSONException {
        // JSONObject.put with a null value removes the key rather than storing null.
        jo.put(key, value);
    }
}
