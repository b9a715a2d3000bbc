/*
 * List adapter for coupon cards. setCards supplies the cards and the payment amount, and getView
 * draws each card, greying it out and hiding its checkbox when the amount does not reach its
 * threshold. The card in selectedCard is drawn ticked. Each row's checkbox and click area carry
 * their card as a tag and get new CardCheckListener and CardClickListener objects holding this
 * adapter.
 */
package com.game.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.bean.CardBean;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

import java.util.List;

public final class CardAdapter extends BaseAdapter {
	/**
	 * Compared by id in getView to decide which row is ticked. Null means none.
	 */
	public CardBean selectedCard;
	String amount;
	Context context;
	String callType = "";
	private List<CardBean> cards;

	public CardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null selection never matches, and selectedCard's id must not be null.
	 */
	private static boolean isSameCard(CardBean selectedCard, CardBean cardBean) {
		return selectedCard != null && selectedCard.getId().equals(cardBean.getId());
	}

	/**
	 * An empty amount or threshold counts as 0, so a card without a threshold is always usable.
	 * Example: amount "50" with threshold "100" gives 50 >= 100, which is false, while amount
	 * "100" gives true. A null card is never usable, and non-numeric text makes parseFloat throw.
	 */
	public static boolean isAvailable(String amount, CardBean card) {
		if (card != null) {
			float money = ToolsUtil.isNotNull(amount) ? Float.parseFloat(amount) : 0;
			float threshold = ToolsUtil.isNotNull(card.getThreshold()) ? Float.parseFloat(card.getThreshold()) : 0;
			return money >= threshold;
		}
		return false;
	}

	public final void setCallType(String callType) {
		this.callType = callType;
	}

	/**
	 * Does not call notifyDataSetChanged itself.
	 */
	public final void setCards(List<CardBean> list, String amount) {
		this.cards = list;
		this.amount = amount;
	}

	@Override
	public final int getCount() {
		// A null list gives 0 rows.
		return cards != null && cards.size() > 0 ? cards.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View resuedView, ViewGroup parent) {
		CardViewHolder holder;
		// A new row inflates the layout and caches its views in a CardViewHolder kept as the
		// view's tag. Recycled rows reuse that holder.
		if (resuedView == null) {
			holder = new CardViewHolder(this);
			resuedView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "card_list_item"), null);
			holder.nameView = (TextView) resuedView.findViewById(MResource.getIdByName(context, "id", "name"));
			holder.detailView = (TextView) resuedView.findViewById(MResource.getIdByName(context, "id", "detial"));
			holder.timeView = (TextView) resuedView.findViewById(MResource.getIdByName(context, "id", "time"));
			holder.itemLayout = (LinearLayout) resuedView.findViewById(MResource.getIdByName(context, "id", "linear"));
			holder.clickLayout = (LinearLayout) resuedView.findViewById(MResource.getIdByName(context, "id", "click_left"));
			holder.checkBox = (CheckBox) resuedView.findViewById(MResource.getIdByName(context, "id", "itemcheck1"));
			holder.limitView = (TextView) resuedView.findViewById(MResource.getIdByName(context, "id", "quanxian"));
			resuedView.setTag(holder);
		} else
			holder = (CardViewHolder) resuedView.getTag();

		CardBean bean = cards.get(position);

		if (bean != null) {
			// Ticked only for the selected card. The previous binding's listener is taken off first,
			// so that it does not fire for its old card.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(isSameCard(selectedCard, bean));
			// Type "3" is shown as a discount, so money "0.8" shows "8.0折". With no money, only the
			// name shows. Other types show money plus "元". getType must not be null.
			if (bean.getType().equals("3")) {
				if (ToolsUtil.isNotNull(bean.getMoney())) {
					float discount = Float.parseFloat(bean.getMoney());
					discount *= 10;
					holder.nameView.setText(discount + "折" + bean.getName());
				} else {
					holder.nameView.setText(bean.getName());
				}
			} else {
				holder.nameView.setText(bean.getMoney() + "元" + bean.getName());
			}

			// Threshold "100" shows "(满100元可以使用)". "0", a negative value or empty text shows no
			// limit.
			if (ToolsUtil.isNotNull(bean.getThreshold())) {
				if (Float.parseFloat(bean.getThreshold()) > 0) {
					holder.limitView.setText("(满" + bean.getThreshold() + "元可以使用)");
				} else {
					holder.limitView.setText("(无金额限制)");
				}
			} else {
				holder.limitView.setText("(无金额限制)");
			}

			holder.detailView.setText(bean.getDesc());
			holder.timeView.setText("有效期：" + bean.getStart_time() + "至" + bean.getEnd_time());
			// Usable cards get a white background, dark text and a visible checkbox. Others get
			// grey and no checkbox, so they cannot be ticked. Colors are looked up by name through
			// MResource on every bind.
			if (isAvailable(amount, bean)) {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(context, "color", "white")));
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "blacks")));
				holder.limitView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "blacks")));
				holder.detailView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray9")));
				holder.timeView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray9")));
			} else {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray6")));
				holder.checkBox.setVisibility(View.GONE);
				holder.limitView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray9")));
				holder.nameView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray9")));
				holder.detailView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray9")));
				holder.timeView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray9")));
			}

			// The new listeners find their card through these tags rather than through a captured
			// position.
			holder.checkBox.setTag(bean);
			holder.checkBox.setOnCheckedChangeListener(new CardCheckListener(this));

			holder.clickLayout.setTag(bean);
			holder.clickLayout.setOnClickListener(new CardClickListener(this));
		}
		return resuedView;
	}
}
