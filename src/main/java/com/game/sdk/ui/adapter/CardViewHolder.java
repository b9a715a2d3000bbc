/*
 * Holds the child views of one coupon row; its view fields are package-private, so CardAdapter can
 * fill them and read them.
 */
package com.game.sdk.ui.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a coupon row's child views so that reused rows skip findViewById.
 */
final class CardViewHolder {
	private CardAdapter owner;

	CardViewHolder(CardAdapter owner) {
		this.owner = owner;
	}

	TextView nameView;
	TextView detailView;
	TextView timeView;
	TextView limitView;
	LinearLayout itemLayout;
	LinearLayout clickLayout;
	CheckBox checkBox;
}
