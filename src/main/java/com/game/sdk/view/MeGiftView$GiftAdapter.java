/*
 * Binds the owning MeGiftView's gifts list to list rows. getCount reads the list size each time,
 * and getView inflates a row only when none is recycled, caches its widgets in a holder stored as
 * the view's tag, then fills in the name, the redemption period and the orange-highlighted gift
 * code. Each row's copy button passes its code to the owner's goToGift. Because getItem returns
 * null, callers index owner.gifts by position instead.
 */
package com.game.sdk.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TimeUtill;

class MeGiftView$GiftAdapter extends BaseAdapter {
	MeGiftView owner;

    MeGiftView$GiftAdapter(MeGiftView owner) {
    	this.owner = owner;
    }
	
	@Override
	public int getCount() {

		return owner.gifts.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null, so the owner's item click handler reads gifts.get(position) rather than
		// calling this.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener below captures the bean for this position.
		final GiftBean bean = owner.gifts.get(position);
		MeGiftView$GiftAdapter$Viewhoder hoder;
		// Only a fresh row needs inflating and widget lookups; a recycled convertView already
		// carries its holder, set as the tag just below.
		if (convertView == null) {
			hoder = new MeGiftView$GiftAdapter$Viewhoder(this);
			convertView = LayoutInflater.from(owner.activity).inflate(MResource
					.getIdByName(owner.activity, "layout", "new_layout_giftme_item"), null);
			hoder.giftname = (TextView) convertView.findViewById(MResource
					.getIdByName(owner.activity, "id", "giftname"));
			hoder.gifttime = (TextView) convertView.findViewById(MResource
					.getIdByName(owner.activity, "id", "gifttime"));
			hoder.giftcode = (TextView) convertView.findViewById(MResource
					.getIdByName(owner.activity, "id", "giftcode"));
			hoder.giftcopy = (Button) convertView.findViewById(MResource
					.getIdByName(owner.activity, "id", "giftcopy"));
			convertView
					.setTag(hoder);
		} else {
			hoder = (MeGiftView$GiftAdapter$Viewhoder) convertView
					.getTag();
		}
		hoder.giftname.setText(bean.getName());

		// Both dates pass through TimeUtill.getDAYforDATETIME, so the row shows the formatted form
		// of the begin and end times rather than the raw values.
		hoder.gifttime.setText("兑换时间："+ TimeUtill.getDAYforDATETIME(bean.getBegintime())+" 到 "+TimeUtill.getDAYforDATETIME(bean.getEndtime()));
		hoder.giftcode.setText(Html.fromHtml("激活码：" + "<font color='#FF8400'>" + bean.getGiftcode()+"</font>"));
		// The listener is replaced on every bind, so a recycled button copies the code of the row
		// it now shows, not the row it was first built for.
		hoder.giftcopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.goToGift(bean.getGiftcode());
			}
		});

		return convertView;
	}

}
