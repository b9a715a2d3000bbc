/*
 * Binds each of the user's gifts in FragmentMeGiftView to a row showing its name, valid period,
 * activation code and a copy button. It reads its data straight from the owner's gifts list and
 * activity, so any change to that list must be followed by notifyDataSetChanged on this adapter.
 * Rows are inflated once and reused through a holder kept in the view's tag, and the copy button
 * passes the row's code to the owner's goToGift.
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

class FragmentMeGiftView$GiftAdapter extends BaseAdapter {
	FragmentMeGiftView owner;
	
	FragmentMeGiftView$GiftAdapter(FragmentMeGiftView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// The row count follows the owner's list directly, so adding to gifts and calling
		// notifyDataSetChanged is enough to show new rows.
		return owner.gifts.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FragmentMeGiftView$GiftAdapter$Viewhoder holder;
		// A row is inflated and its child views looked up only once; after that the holder stored
		// in the tag saves repeated findViewById calls.
		if (convertView == null) {
			holder = new FragmentMeGiftView$GiftAdapter$Viewhoder(this);
			convertView = LayoutInflater.from(owner.activity).inflate(MResource.getIdByName(owner.activity, "layout", "new_layout_giftme_item"), null);
			holder.giftname = (TextView) convertView.findViewById(MResource.getIdByName(owner.activity, "id", "giftname"));
			holder.gifttime = (TextView) convertView.findViewById(MResource.getIdByName(owner.activity, "id", "gifttime"));
			holder.giftcode = (TextView) convertView.findViewById(MResource.getIdByName(owner.activity, "id", "giftcode"));
			holder.giftcopy = (Button) convertView.findViewById(MResource.getIdByName(owner.activity, "id", "giftcopy"));
			
			convertView.setTag(holder);
		}else {
			holder = (FragmentMeGiftView$GiftAdapter$Viewhoder) convertView.getTag();
		}
		// The bean is final so that the click listener below captures the gift bound at this
		// moment.
		final GiftBean bean = owner.gifts.get(position);
		holder.giftname.setText(bean.getName());
		// Both the start and the end time are formatted through TimeUtill.getDAYforDATETIME and
		// joined into one line.
		holder.gifttime.setText("兑换时间："+TimeUtill.getDAYforDATETIME(bean.getBegintime())+ " 到 " +TimeUtill.getDAYforDATETIME(bean.getEndtime()));
		
		// The code is wrapped in a font tag and parsed by Html.fromHtml, so only the code itself
		// is colored.
		holder.giftcode.setText(Html.fromHtml("激活码：" + "<font color='#FF8400'>" + bean.getGiftcode() + "</font>"));
		// The listener is set again on every bind, so a reused row copies the code of the gift it
		// now shows and not the one it showed before.
		holder.giftcopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				owner.goToGift(bean.getGiftcode());
			}
		});
		return convertView;
	}
}
