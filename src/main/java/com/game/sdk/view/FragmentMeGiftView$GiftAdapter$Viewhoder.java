/*
 * Plain holder for one gift row's name, time and code texts and its copy button. It keeps a
 * reference to the adapter that created it.
 */
package com.game.sdk.view;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds a row's child views so that reused rows skip findViewById.
 */
class FragmentMeGiftView$GiftAdapter$Viewhoder {
    private FragmentMeGiftView$GiftAdapter owner;

    FragmentMeGiftView$GiftAdapter$Viewhoder(FragmentMeGiftView$GiftAdapter owner) {
    	this.owner = owner;
    }

    public TextView giftname;
    public TextView gifttime;
    public TextView giftcode;
	public Button giftcopy;
}
