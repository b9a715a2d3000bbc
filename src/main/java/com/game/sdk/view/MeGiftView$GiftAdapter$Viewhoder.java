/*
 * Holds the four widgets of one gift row, so a recycled row view reuses them from its tag without
 * looking them up again.
 */
package com.game.sdk.view;

import android.widget.Button;
import android.widget.TextView;

class MeGiftView$GiftAdapter$Viewhoder {
    private MeGiftView$GiftAdapter owner;

    MeGiftView$GiftAdapter$Viewhoder(MeGiftView$GiftAdapter owner) {
    	this.owner = owner;
    }

    public TextView giftname;
    public TextView gifttime;
    public TextView giftcode;
	public Button giftcopy;
}
