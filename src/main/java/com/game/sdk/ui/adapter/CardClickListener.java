/*
 * Row click listener that picks the tagged card through the same steps as CardCheckListener, but
 * only after CardAdapter.isAvailable approves it for the adapter's amount.
 */
package com.game.sdk.ui.adapter;

import android.view.View;

import com.game.sdk.bean.CardBean;
import com.game.sdk.pay.CouponInfo;
import com.game.sdk.util.ActivityTaskManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Tapping a card's row picks it like its check box does. A greyed-out card (threshold above the
 * amount) has no box and is not picked.
 */
final class CardClickListener implements View.OnClickListener {
	private final CardAdapter adapter;

	CardClickListener(CardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CardBean card = (CardBean) v.getTag();
		// An unavailable card leaves both the selection and the coupon screen unchanged.
		if (CardAdapter.isAvailable(adapter.amount, card)) {
			adapter.selectedCard = card;
			EventBus.getDefault().post(new CouponInfo(adapter.callType, card));
			ActivityTaskManager.getInstance().removeActivity("CardActivity");
		}
	}
}
