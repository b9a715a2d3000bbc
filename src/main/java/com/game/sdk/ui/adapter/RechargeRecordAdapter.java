/*
 * ListView adapter over a list of MePTBBean records. setData swaps the list, and getView inflates
 * a new row or reuses an old one, then writes one record's five text fields into it. The views are
 * found once per inflated row and kept in a ViewHolder stored as the row's tag.
 */
package com.game.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.bean.MePTBBean;
import com.game.sdk.util.MResource;

import java.util.List;

/**
 * 平台币明细列表：每行一条收支记录（类型、平台币数、支付方式、时间、订单号）
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private Activity activity;
	private List<MePTBBean> records;

	public RechargeRecordAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only replaces the reference, so call notifyDataSetChanged afterwards to make the list
	 * redraw; a null list shows as empty.
	 */
	public void setData(List<MePTBBean> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// Before setData, or after setData(null), the count is 0, so the list never asks getItem
		// or getView for a row.
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: inflate it and find its five views once. A reused
		// row brings back its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "layout_jifen_detial_item"), null);
			holder.typeText = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "text_1"));
			holder.countText = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "text_2"));
			holder.paywayText = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "text_3"));
			holder.dateText = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "date"));
			holder.orderText = (TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "order"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MePTBBean bean = records.get(position);
		holder.typeText.setText(bean.getFlag_desc());
		// ptb_cnt carries its sign, e.g. "+300" for a recharge, "-60" for a purchase
		holder.countText.setText(bean.getPtb_cnt() + "平台币");
		holder.paywayText.setText(bean.getPayway());
		holder.dateText.setText(bean.getCreate_time());
		holder.orderText.setText(bean.getOrder_id());
		return convertView;
	}

	static final class ViewHolder {
		TextView typeText;
		TextView countText;
		TextView paywayText;
		TextView dateText;
		TextView orderText;
	}
}
