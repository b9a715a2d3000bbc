/*
 * Handles the result of a gift claim. On success it copies the returned code, stores it on the
 * adapter row and the gift, and posts a LoginRequest with account "add" so MeGiftFragment adds the
 * gift to its list. Success and failure both dismiss the claim dialog.
 */
package com.game.sdk.ui.adapter;

import android.content.Context;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;

final class GiftExchangeCallback implements InitListener {
    
    private GiftAdapter adapter;
    private final Context context;
    private final int position;
    private final GiftBean gift;
    
    GiftExchangeCallback(GiftAdapter adapter, Context context, int position, GiftBean gift) {
    	this.adapter = adapter;
        this.context = context;
        this.position = position;
        this.gift = gift;
    }

    @Override
    public final void onInitSuccess(ResultCode result) {
        if (result != null) {
            GiftAdapter.copyToClipboard(context, result.giftcode);
            // setGiftCode ignores an empty code, so the row then stays unclaimed while the
            // clipboard copy and the event still happen.
            adapter.setGiftCode(position, result.giftcode);
            gift.setGiftcode(result.giftcode);

            LoginRequest loginRequest = new LoginRequest("add", gift);
            EventBus.getDefault().post(loginRequest);
        }
        DialogUtil.dismissDialogOnly();
    }

    @Override
    public final void onInitFail(ResultCode result) {
        DialogUtil.dismissDialogOnly();
    }

}
