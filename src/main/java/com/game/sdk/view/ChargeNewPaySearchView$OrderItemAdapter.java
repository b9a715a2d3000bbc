/*
 * Adapts ChargeNewPaySearchView's shared orders list to the order ListView. It reads the parent's
 * orders, layoutInflater, activity and successStatus directly, so rows appended by the query task
 * appear after notifyDataSetChanged. Only order type "2" has rows; any other type reports a count
 * of zero. getView inflates the "ttw_order_item" row only when no recycled view is given. It keeps
 * that row's TextViews in a ViewHolder tag and fills them from the Order at that position.
 */
package com.game.sdk.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.domain.Order;
import com.game.sdk.util.MResource;

class ChargeNewPaySearchView$OrderItemAdapter extends BaseAdapter {
    private ChargeNewPaySearchView parentView;
    private String orderType = "";

    public ChargeNewPaySearchView$OrderItemAdapter(ChargeNewPaySearchView chargeNewPaySearchView, String orderType) {
        this.parentView = chargeNewPaySearchView;
        this.orderType = orderType;
    }

    public int getCount() {
        // Returns the live list size, so the count grows as pages are appended.
        return "2".equals(this.orderType) ? this.parentView.orders.size() : 0;
    }

    public Object getItem(int i) {
        return "2".equals(this.orderType) ? this.parentView.orders.get(i) : null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Order order = null;
        if ("2".equals(this.orderType)) {
            order = this.parentView.orders.get(i);
        }
        View itemView;
        // A recycled row already carries the ViewHolder tag set in this branch, so the lookups run
        // once per row view.
        if (view == null) {
            itemView = this.parentView.layoutInflater.inflate(MResource.getIdByName(this.parentView.activity, "layout", "ttw_order_item"), null);
            ChargeNewPaySearchView$OrderItemAdapter$ViewHolder viewHolder = new ChargeNewPaySearchView$OrderItemAdapter$ViewHolder(this);
            viewHolder.titleText = (TextView) itemView.findViewById(MResource.getIdByName(this.parentView.activity, "id", "tv_text"));
            viewHolder.moneyText = (TextView) itemView.findViewById(MResource.getIdByName(this.parentView.activity, "id", "tv_money"));
            viewHolder.payTypeText = (TextView) itemView.findViewById(MResource.getIdByName(this.parentView.activity, "id", "tv_paytype"));
            viewHolder.orderIdText = (TextView) itemView.findViewById(MResource.getIdByName(this.parentView.activity, "id", "tv_order"));
            viewHolder.detailText = (TextView) itemView.findViewById(MResource.getIdByName(this.parentView.activity, "id", "tv_detail"));
            viewHolder.dateText = (TextView) itemView.findViewById(MResource.getIdByName(this.parentView.activity, "id", "tv_date"));
            itemView.setTag(viewHolder);
        } else {
            itemView = view;
        }
        if (order != null) {
            ChargeNewPaySearchView$OrderItemAdapter$ViewHolder viewHolder = (ChargeNewPaySearchView$OrderItemAdapter$ViewHolder) itemView.getTag();
            // The amount gets the suffix "元 ", so "6" shows as "6元 "; the detail text is the
            // parent's successStatus on each row.
            viewHolder.moneyText.setText(order.amount + "元 ");
            viewHolder.detailText.setText(this.parentView.successStatus);
            viewHolder.orderIdText.setText(order.orderid);
            viewHolder.payTypeText.setText(order.paytype);
            viewHolder.dateText.setText(order.create_time);
        }
        return itemView;
    }
}
