/*
 * Handles the response of an order-creation request by reading an order number and a payment
 * string from its JSON data. It then either passes them, with the stored pay way and amount, to
 * PayHelper.payByType, or skips payment for a non-positive amount and opens
 * RechargeCallBackActivity with status 9000. Every path, including a failed request, dismisses the
 * loading dialog through DialogUtil.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.RechargeCallBackActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCreateCallback implements InitListener {

    private final Activity activity;
    private final String payWay;
    private final String amount;

    /**
     * The amount is kept as the caller's string and is parsed only when the response arrives.
     */
    PayCreateCallback(String amount, Activity activity, String payWay) {
        super();
        this.amount = amount;
        this.activity = activity;
        this.payWay = payWay;
    }

    @Override
    public final void onInitSuccess(ResultCode code) {
        String result = code.data;
        if (ToolsUtil.isNotNull(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // Keys "a" and "b" are optional. A missing one leaves its value as an empty
                // string, which is passed on to payByType unchanged.
                String orderNo = "";
                if (json.has("a")) {
                    orderNo = json.getString("a");
                }
                String payInfo = "";
                if (json.has("b")) {
                    payInfo = json.getString("b");
                }
                // A non-numeric amount throws NumberFormatException, caught below like a JSONException.
                // A zero or negative amount never reaches a payment channel.
                if (Double.parseDouble(this.amount) <= 0) {
                    // 当金额为0的时候，不支付，直接去提示页面
                    Intent intent = new Intent(activity,
                            RechargeCallBackActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Example: an amount of "0.00" parses to 0.0, so this branch sends status 9000
                    // and finishes the current activity instead of paying.
                    intent.putExtra("status", 9000);
                    activity.startActivity(intent);
                    activity.finish();
                    DialogUtil.dismissDialogOnly();
                    return;
                }
                PayHelper.payByType(activity, this.payWay, this.amount, orderNo, payInfo);
                DialogUtil.dismissDialogOnly();
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                DialogUtil.dismissDialogOnly();
            }
        } else {
            DialogUtil.dismissDialogOnly();
        }
        // This line is reached after the pay, error and empty-data paths, so the dialog is
        // dismissed a second time there. Only the zero-amount return skips it.
        DialogUtil.dismissDialogOnly();
    }

    @Override
    public final void onInitFail(ResultCode code) {
        DialogUtil.dismissDialogOnly();
    }
}
