/*
 * Holds the child views of one gift row; its package-private fields let code in this package, such
 * as GiftAdapter, fill them and read them.
 */
package com.game.sdk.ui.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a gift row's child views so that reused rows skip findViewById.
 */
final class GiftViewHolder {
    private GiftAdapter owner;

    GiftViewHolder(GiftAdapter owner) {
        this.owner = owner;
    }

    TextView nameView;
    TextView detailView;
    Button getButton;
    LinearLayout itemLayout;
}
