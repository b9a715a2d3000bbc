/*
 * Click handler for a gift row's button, holding the adapter, row views, gift and position it was
 * bound with.
 */
package com.game.sdk.ui.adapter;

import android.view.View;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.util.DialogUtil;

final class GiftActionListener implements View.OnClickListener {

    private GiftAdapter adapter;
    private final GiftViewHolder holder;
    private final GiftBean gift;
    private final int position;

    GiftActionListener(GiftAdapter adapter, GiftViewHolder holder, GiftBean gift, int position) {
    	this.adapter = adapter;
        this.holder = holder;
        this.gift = gift;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // "已领取" copies the stored code, "领取" shows a dialog and starts a claim. Any other label is
        // ignored.
        if (holder.getButton.getText().toString().equals("已领取")) {
            // Reads the code stored on the gift bound to this row.
            GiftAdapter.copyToClipboard(adapter.context, gift.getGiftcode());
        } else if (holder.getButton.getText().toString().equals("领取")) {
            DialogUtil.showDialog(adapter.context, "正在领取...");
            // The claim result comes back through GiftExchangeCallback, which dismisses this
            // dialog.
            adapter.exchangeGift(adapter.context, gift, position);
        }
    }
}
