/*
 * Plain holder for the six text views of one order row, with public fields and no logic. It keeps
 * a reference to the adapter that created it.
 */
package com.game.sdk.view;

import android.widget.TextView;

/**
 * Holds an order row's child views so that reused rows skip findViewById.
 */
class ChargeNewPaySearchView$OrderItemAdapter$ViewHolder {
    private ChargeNewPaySearchView$OrderItemAdapter owner;

    ChargeNewPaySearchView$OrderItemAdapter$ViewHolder(ChargeNewPaySearchView$OrderItemAdapter owner) {
        this.owner = owner;
    }

    public TextView titleText;
    public TextView moneyText;
    public TextView payTypeText;
    public TextView orderIdText;
    public TextView detailText;
    public TextView dateText;
}
