/*
 * Fills the charge screen with the user's card list once the card request returns. On success the
 * response's data string is parsed as a JSON array, and each element is decoded with Gson into a
 * CardBean and added to the activity's cardList. Both callbacks then pass the balances and rates
 * captured at construction, together with whatever cardList the activity holds, to
 * chargeView.setData. They then call inItData and dismiss the progress dialog, so the charge view
 * is filled even when the request fails.
 */
package com.game.sdk.ui;

import android.util.Log;

import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class CardListInitCallback implements InitListener {

    /**
     * The activity whose cardList is written and whose chargeView is filled; the other fields are
     * a snapshot taken at construction and are forwarded unchanged to setData.
     */
    private ChargeNewActivity activity;
    private final String ptbRemain;
    private final Double per;
    private final String gmbRemain;
    private final Double extraRate;
    private final GmVersionBean gmVersion;
    private final double integralRebateRate;

    CardListInitCallback(ChargeNewActivity activity, String ptbRemain, Double per, String gmbRemain,Double extraRate, double integralRebateRate, GmVersionBean gmVersion) {
        this.activity = activity;
        this.ptbRemain = ptbRemain;
        this.per = per;
        this.gmbRemain = gmbRemain;
        this.extraRate = extraRate;
        this.integralRebateRate = integralRebateRate;
        this.gmVersion = gmVersion;
    }

    @Override
    public final void onInitFail(ResultCode resultCode) {
        if (resultCode.code == 0) {
            Log.i("", "");
        } else {
            Log.i("", "");
        }
        // On failure the list the activity already holds is passed on as it is; it is not rebuilt
        // or cleared.
        activity.chargeView.setData(ptbRemain, per, gmbRemain, extraRate, integralRebateRate, gmVersion, activity.cardList);
        activity.chargeView.inItData();
        DialogUtil.dismissDialogOnly();
    }

    @Override
    public final void onInitSuccess(ResultCode resultCode) {
        String data = resultCode.data;
        Log.i("", String.valueOf(data));
        if (ToolsUtil.isNotNull(data)) {
            try {
                // A new list replaces the old one before parsing, so if the JSONArray constructor
                // rejects data the view receives an empty list rather than the previous cards.
                activity.cardList = new ArrayList<>();
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read back as a string and decoded on its own by Gson into a
                    // CardBean.
                    CardBean card = gson.fromJson(jsonArray.getString(i), CardBean.class);
                    activity.cardList.add(card);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs whether or not data was present; with empty data the list from before this
        // response is shown.
        activity.chargeView.setData(ptbRemain, per, gmbRemain, extraRate,integralRebateRate, gmVersion, activity.cardList);
        activity.chargeView.inItData();
        DialogUtil.dismissDialogOnly();

    }
}
