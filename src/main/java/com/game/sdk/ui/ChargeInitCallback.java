/*
 * Handles the user-resource response for charging and then starts payment. On success the data
 * string is parsed as a JSON object, and each recognised key that is present is copied into the
 * matching ChargeNewActivity field. startPayment is then called with those fields. Keys that are
 * absent leave the activity's earlier values in place. The progress dialog is dismissed here on
 * failure, on empty data and on a parse error, but it stays open when startPayment is called.
 */
package com.game.sdk.ui;

import android.widget.Toast;

import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 充值用户信息回调
 */
final class ChargeInitCallback implements InitListener {
    private ChargeNewActivity activity;

    ChargeInitCallback(ChargeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitFail(ResultCode resultCode) {
        DialogUtil.dismissDialogOnly();
        // A null result only dismisses the dialog; otherwise its msg is shown as a short toast.
        if (resultCode != null) {
            Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onInitSuccess(ResultCode resultCode) {
        String data = resultCode.data;
        if (ToolsUtil.isNotNull(data)) {
            try {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(data);   //转换json
                if (jsonObject.has("ptb_remain")) {
                    activity.ptbRemain = jsonObject.getString("ptb_remain");
                }
                if (jsonObject.has("per")) {
                    activity.perRate = jsonObject.getDouble("per");
                }
                if (jsonObject.has("gmb_remain")) {
                    activity.gmbRemain = jsonObject.getString("gmb_remain");
                }
                if (jsonObject.has("")) {
                    activity.extraAmount = jsonObject.getDouble("");
                }
                if(jsonObject.has("integral_rebate_rate")){
                    activity.integralRebateRate = jsonObject.getDouble("integral_rebate_rate");
                }
                if (jsonObject.has("gmversion")) {
                    String versionJson = jsonObject.getString("gmversion");
                    // The gmversion value is read as a string and then decoded by Gson into a
                    // GmVersionBean.
                    activity.gmVersion = gson.fromJson(versionJson, GmVersionBean.class);
                }
                // This passes the activity's fields, not just the values parsed now, so a key
                // missing from this response still sends the value stored earlier.
                activity.startPayment(activity, activity.ptbRemain, activity.perRate, activity.gmbRemain,activity.extraAmount,activity.integralRebateRate, activity.gmVersion);
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtil.dismissDialogOnly();
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            DialogUtil.dismissDialogOnly();
        }

    }
}
