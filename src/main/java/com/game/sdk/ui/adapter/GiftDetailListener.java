/*
 * Opens MeGiftDetialActivity for a clicked gift row, passing the gift as "giftbean" and its
 * position as "position".
 */
package com.game.sdk.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.ui.MeGiftDetialActivity;

final class GiftDetailListener implements View.OnClickListener {
    
    private GiftAdapter adapter;
    private final GiftBean gift;
    private final int position;
    
    GiftDetailListener(GiftAdapter adapter, GiftBean gift, int position) {
    	this.adapter = adapter;
        this.gift = gift;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, MeGiftDetialActivity.class);
        // Lets startActivity work even when adapter.context is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("giftbean", gift);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
    
}
