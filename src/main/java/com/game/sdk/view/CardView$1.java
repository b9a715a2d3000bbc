/*
 * Handles the coupon screen's no-coupon checkbox. When the box becomes checked, it posts a
 * CouponInfo with the screen's callType and a null coupon on the default EventBus, then removes
 * "CardActivity" through ActivityTaskManager.
 */
package com.game.sdk.view;

import android.widget.CompoundButton;

import com.game.sdk.pay.CouponInfo;
import com.game.sdk.util.ActivityTaskManager;

import org.greenrobot.eventbus.EventBus;

class CardView$1 implements CompoundButton.OnCheckedChangeListener {
    private CardView cardView;

    CardView$1(CardView cardView) {
        this.cardView = cardView;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking does nothing, and so does any callType other than "recharge" or "pay", such
        // as the empty default before setList. callType is read at check time, so the latest
        // setList value applies.
        if (isChecked) {
            if (this.cardView.callType.equals("recharge")) {
                EventBus.getDefault().post(new CouponInfo("recharge", null));
                ActivityTaskManager.getInstance().removeActivity("CardActivity");
            } else if (this.cardView.callType.equals("pay")) {
                EventBus.getDefault().post(new CouponInfo("pay", null));
                ActivityTaskManager.getInstance().removeActivity("CardActivity");
            }
        }
    }
}
