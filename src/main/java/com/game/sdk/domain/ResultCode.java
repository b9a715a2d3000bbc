/*
 * Parses the server's common reply envelope into public fields.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的通用结果 {code, msg, data}；data 保存为文本，由调用者再解析
 */
public class ResultCode {

    public int code;
    public String msg = "";
    public String data = "";
    public String gameid;
    public String catalogid;
    public String giftcode;

    public void parseCommJson(JSONObject json) throws JSONException {
        // code is required, so a missing or non-numeric code throws JSONException; the other
        // fields fall back to "" or null.
        code = json.getInt("code");
        msg = json.optString("msg", "");
        // Missing or JSON-null data gives ""; objects and arrays are kept as their JSON text, for
        // example [{"type":"system","total":2}].
        data = json.isNull("data") ? "" : json.get("data").toString();
        gameid = json.has("gameid") ? json.getString("gameid") : null;
        catalogid = json.has("catalogid") ? json.getString("catalogid") : null;
        giftcode = json.has("giftcode") ? json.getString("giftcode") : null;
    }

    @Override
    public String toString() {
        return "ResultCode [code=" + code + ", msg=" + msg + ", data=" + data + "]";
    }
}
