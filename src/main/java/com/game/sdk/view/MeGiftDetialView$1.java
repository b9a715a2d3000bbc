/*
 * Callback for claiming a gift code. On success it shows the code in the detail view and copies it
 * to the clipboard. It then posts two EventBus events, one carrying the list position and code,
 * the other the gift with its code now set. On failure it only closes the dialog.
 */
package com.game.sdk.view;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;

//激活礼包返回
class MeGiftDetialView$1 implements InitListener {
    MeGiftDetialView$1(MeGiftDetialView view, int position, GiftBean gift) {
        this.view = view;
        this.position = position;
        this.gift = gift;
    }

    @Override
    public void onInitFail(ResultCode resultCode) {
        DialogUtil.dismissDialogOnly();
    }

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        if(resultCode != null){
            view.getGiftFinish(resultCode.giftcode);
            view.goToGift(resultCode.giftcode);
            EventBus.getDefault().post(new LoginRequest("getgift", position, resultCode.giftcode));
            // The code is stored on the gift before the add event so subscribers receive it filled
            // in.
            gift.setGiftcode(resultCode.giftcode);
            EventBus.getDefault().post(new LoginRequest("add", gift));
        }
        DialogUtil.dismissDialogOnly();
    }

    private MeGiftDetialView view;
    private final int position;
    private final GiftBean gift;
}
