/*
 * List adapter for gifts. setGifts replaces the list and redraws. getView fills each row with the
 * gift's name and HTML content and sets its button from the gift's code, stock and end time. Each
 * row gets a GiftActionListener for the button and a GiftDetailListener for the row. A claim runs
 * exchangeGift, whose GiftExchangeCallback calls setGiftCode, which stores the code and redraws
 * the row as claimed.
 */
package com.game.sdk.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.GiftApi;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TimeUtill;
import com.game.sdk.util.ToolsUtil;

import java.util.List;

public final class GiftAdapter extends BaseAdapter {
	/**
	 * Used for views, resources and Toasts, and by the listeners to start activities and show
	 * dialogs.
	 */
	Context context;
	private List<GiftBean> gifts;
	public GiftAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Devices above Honeycomb use android.content.ClipboardManager with a plain-text ClipData.
	 * Older ones fall back to android.text.ClipboardManager. Both show the same Toast.
	 */
	public static void copyToClipboard(Context context, String gifttxt) {
		Logger.msg("______________code" + gifttxt);
		Logger.msg("tester++++" + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", gifttxt);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(gifttxt);
			Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
		}
	}
	
	private void bindGift(GiftViewHolder holder, final int position) {
        final GiftBean gift = gifts.get(position);
        if (gift != null) {
            holder.nameView.setText(gift.getName());
            holder.detailView.setText(Html.fromHtml(gift.getContent()));

            long currenttime = 0;
            long endtime = 0;
            if (ToolsUtil.isNotNull(gift.getEndtime())) {
                currenttime = Long.parseLong(TimeUtill.getStringToDate(TimeUtill.gettedaydetial()));
                String endtimetimes = gift.getEndtime().substring(0, 10);
                endtime = Long.parseLong(endtimetimes);
            }

            boolean iscompletegift = false;
            if (ToolsUtil.isNotNull(gift.getTotal()) && ToolsUtil.isNotNull(gift.getQuantity())) {
                float total = Integer.parseInt(gift.getTotal());
                float quantity = Integer.parseInt(gift.getQuantity());
                if (total > 0 && (100 - quantity / total * 100) > 0) {
                } else {
                    iscompletegift = true;
                }
            }

            if (ToolsUtil.isNotNull(gift.getGiftcode())) {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_gray"));
                holder.getButton.setClickable(true);
                holder.getButton.setFocusable(true);
                holder.getButton.setText("已领取");
            } else if (iscompletegift) {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_gray"));
                holder.getButton.setClickable(false);
                holder.getButton.setFocusable(false);
                holder.getButton.setText("已领完");
            } else if (currenttime > endtime) {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_gray"));
                holder.getButton.setClickable(false);
                holder.getButton.setFocusable(false);
                holder.getButton.setText("已过期");
            } else {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_org"));
                holder.getButton.setClickable(true);
                holder.getButton.setFocusable(true);
                holder.getButton.setText("领取");
            }

            holder.getButton.setOnClickListener(new GiftActionListener(this, holder, gift, position));

            holder.itemLayout.setOnClickListener(new GiftDetailListener(this, gift, position));
        }
	}
	
	/**
	 * Ignores an empty code or a position past the end of the list, while a negative position
	 * would throw. Called after a claim and from GiftFragment's event handler.
	 */
	public final void setGiftCode(int position, String giftCode) {
	    if (gifts != null && gifts.size() > position && ToolsUtil.isNotNull(giftCode)) {
	        gifts.get(position).setGiftcode(giftCode);
            this.notifyDataSetChanged();
	    }
	}
	
	/**
	 * Sends the gift id to GiftApi.receiveGift with this adapter's context. The callback gets the
	 * given context, which it uses for the clipboard copy.
	 */
	public final void exchangeGift(Context context, GiftBean gift, int position) {
	    GiftApi.receiveGift(this.context, gift.getId(), new GiftExchangeCallback(this, context, position, gift));
	}
	
	/**
	 * May be null, in which case getCount reports no rows.
	 */
	public final void setGifts(List<GiftBean> gifts) {
		this.gifts = gifts;
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		// A null or empty list gives 0 rows.
		return gifts != null && gifts.size() > 0 ? gifts.size() : 0;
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
        GiftViewHolder holder = null;
        // The first use of a row view inflates the layout and caches its views in a GiftViewHolder
        // stored as the tag.
        if (resuedView == null) {
            holder = new GiftViewHolder(this);
            resuedView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "new_layout_gift_item"), null);
            holder.nameView = (TextView) resuedView.findViewById(MResource.getIdByName(context, "id", "giftname"));
            holder.detailView = (TextView) resuedView.findViewById(MResource.getIdByName(context, "id", "giftdetial"));
            holder.getButton = (Button) resuedView.findViewById(MResource.getIdByName(context, "id", "getgift"));
            holder.itemLayout = (LinearLayout) resuedView.findViewById(MResource.getIdByName(context, "id", "item_relat"));
            resuedView.setTag(holder);
        } else {
            holder = (GiftViewHolder) resuedView.getTag();
        }
        final GiftBean gift = gifts.get(position);
        if (gift != null) {
            holder.nameView.setText(gift.getName());
            // The content is rendered as HTML, so tags in it become formatting.
            holder.detailView.setText(Html.fromHtml(gift.getContent()));

            long currenttime = 0;
            long endtime = 0;
            // The first ten characters of the end time are parsed as a number and compared with
            // the number TimeUtill gives for now. Without an end time both stay 0, so the gift
            // never counts as expired. A shorter or non-numeric value would throw.
            if (ToolsUtil.isNotNull(gift.getEndtime())) {
                currenttime = Long.parseLong(TimeUtill.getStringToDate(TimeUtill.gettedaydetial()));
                String endtimetimes = gift.getEndtime().substring(0, 10);
                endtime = Long.parseLong(endtimetimes);
            }

            boolean iscompletegift = false;
            // The gift counts as used up when quantity / total reaches 1 or total is 0. Example:
            // total "10" and quantity "3" give 100 - 30 = 70 > 0, so it is still open, while
            // quantity "10" gives 0, so it is used up. With either value empty the gift is never
            // used up.
            if (ToolsUtil.isNotNull(gift.getTotal()) && ToolsUtil.isNotNull(gift.getQuantity())) {
                float total = Integer.parseInt(gift.getTotal());
                float quantity = Integer.parseInt(gift.getQuantity());
                if (total > 0 && (100 - quantity / total * 100) > 0) {
                } else {
                    iscompletegift = true;
                }
            }

            // An existing code comes first and shows "已领取", staying clickable so the code can be
            // copied. Next comes used up "已领完", then expired "已过期", and only otherwise "领取". The
            // used-up and expired states are not clickable.
            if (ToolsUtil.isNotNull(gift.getGiftcode())) {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_gray"));
                holder.getButton.setClickable(true);
                holder.getButton.setFocusable(true);
                holder.getButton.setText("已领取");
            } else if (iscompletegift) {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_gray"));
                holder.getButton.setClickable(false);
                holder.getButton.setFocusable(false);
                holder.getButton.setText("已领完");
            } else if (currenttime > endtime) {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_gray"));
                holder.getButton.setClickable(false);
                holder.getButton.setFocusable(false);
                holder.getButton.setText("已过期");
            } else {
                holder.getButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "garden_org"));
                holder.getButton.setClickable(true);
                holder.getButton.setFocusable(true);
                holder.getButton.setText("领取");
            }

            // New listeners are made on every bind, so a recycled row acts on its current gift and
            // position.
            holder.getButton.setOnClickListener(new GiftActionListener(this, holder, gift, position));

            holder.itemLayout.setOnClickListener(new GiftDetailListener(this, gift, position));
        }
        return resuedView;
	}
}
