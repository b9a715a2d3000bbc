/*
 * Check-change listener for coupon rows: it reads the card from the box's tag, records it as the
 * adapter's choice and posts it.
 */
package com.game.sdk.ui.adapter;

import android.widget.CompoundButton;

import com.game.sdk.bean.CardBean;
import com.game.sdk.pay.CouponInfo;
import com.game.sdk.util.ActivityTaskManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Ticking a card's box picks that card: it is posted with the adapter's call type ("pay" or
 * "recharge"), as CardView$1 posts "no coupon", and the coupon screen closes. Unticking does
 * nothing; every bind ticks the box of the selected card only.
 */
final class CardCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final CardAdapter adapter;

	CardCheckListener(CardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The adapter must set each box's tag to its CardBean before the listener can fire.
			CardBean card = (CardBean) buttonView.getTag();
			// The choice is stored before the event is posted and the screen closes, so the
			// adapter already holds it when the event goes out.
			adapter.selectedCard = card;
			EventBus.getDefault().post(new CouponInfo(adapter.callType, card));
			ActivityTaskManager.getInstance().removeActivity("CardActivity");
		}
	}
}
