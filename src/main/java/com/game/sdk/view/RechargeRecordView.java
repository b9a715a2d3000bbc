/*
 * Lists the user's recharge records page by page, PAGE_SIZE rows at a time, and loads the next
 * page when the list is scrolled to its footer. inItView binds the views, adds a footer row and
 * sets a scroll listener; inItData attaches the adapter, shows the loading dialog and requests
 * page 1. Each getData call sends the current page to PayOrderSubmitter.queryPtbInOutRecord,
 * parses the reply into MePTBBean objects and hands them to setListView, which replaces or extends
 * records. The fields page, pending and noMoreData are shared by the scroll listener and the
 * callbacks and decide whether another request may start.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.MePTBBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.pay.PayOrderSubmitter;
import com.game.sdk.ui.adapter.RechargeRecordAdapter;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordView extends BaseView {
	private RelativeLayout titleLeft;
	private RelativeLayout titleRight;
	private TextView titleName;
	LinearLayout defaultLayout;
	private TextView defaultText;
	private MyNoFocusListView listView;
	private Activity activity;
	private boolean portrait;
	private TextView footerView;
	private static final int PAGE_SIZE = 10;
	private List<MePTBBean> records = new ArrayList<MePTBBean>();
	RechargeRecordAdapter adapter;
	/**
	 * One-based page number; it is incremented before a load and decremented again when a later
	 * page fails in onInitFail.
	 */
	int page = 1;
	/**
	 * Updated on every scroll event to the index of the last visible row, with the footer counted
	 * as a row.
	 */
	int lastVisibleIndex = 0, visibleCount;// 记录最后一条可见的项索引
	boolean noMoreData = false;
	/**
	 * True while a request is in flight; the scroll listener starts no new request until a
	 * callback clears it.
	 */
	private boolean pending = false;
	private RelativeLayout titleBack;

	public RechargeRecordView(Activity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		portrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout",
				"new_rechargerecord_portrait"), null);
		 setViewHeight(activity, portrait);
	     setTitlebackground(activity);
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void getData() {
		pending = true;
		// Reads mem_id and user_token straight from YTAppService.userInfo, so the user info has to
		// be set before this view is built.
		PayOrderSubmitter.queryPtbInOutRecord(YTAppService.userInfo.mem_id,
				YTAppService.userInfo.user_token, YTAppService.appId, page, "1", activity,
				new InitListener() {

					@Override
					public void onInitSuccess(ResultCode message) {
						pending = false;
						Logger.msg("平台币明细" + message.data);
						if (ToolsUtil.isNotNull(message.data)) {
							Gson gson = new Gson();
							List<MePTBBean> list = new ArrayList<MePTBBean>();
							MePTBBean bean;
							try {
								JSONObject jsonObject = new JSONObject(
										message.data);
								// Records are the elements of the array under key "a"; each
								// element is turned back into a string and parsed by Gson into a
								// MePTBBean.
								JSONArray jsonArray = jsonObject
										.getJSONArray("a");
								for (int i = 0; i < jsonArray.length(); i++) {
									bean = gson.fromJson(jsonArray
											.getString(i), MePTBBean.class);
									list.add(bean);
								}
								// A short page ends paging: for example, 7 records against a page
								// size of 10 sets noMoreData, and so does an empty array, before
								// setListView shows the empty state or the completion text.
								if (list.size() < PAGE_SIZE) {
									noMoreData = true;
								}
								setListView(list);
								DialogUtil.dismissDialogOnly();
							} catch (JSONException e) {
								e.printStackTrace();
								DialogUtil.dismissDialogOnly();
								// A reply that cannot be parsed shows the empty state only on page
								// 1; on later pages the records already shown stay in place.
								if (page == 1) {
									defaultLayout.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// An empty reply goes through setListView with null, which shows the
							// empty state on page 1 or marks the footer complete on later pages.
							DialogUtil.dismissDialogOnly();
							setListView(null);
						}
					}

					@Override
					public void onInitFail(ResultCode message) {
						pending = false;
						DialogUtil.dismissDialogOnly();
						// A later page keeps the records shown and is asked for again at the next scroll.
						if (page == 1) {
							defaultLayout.setVisibility(View.VISIBLE);
						} else {
							page--;
						}
					}
				});
	}

	public void inItData() {
		titleName.setText("充值记录");
		defaultText.setText("额~ 暂无充值记录");
		adapter = new RechargeRecordAdapter(activity);
		listView.setAdapter(adapter);
		DialogUtil.showDialog(activity, "加载中...");
		getData();
	}

	public void inItView() {
		titleLeft = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_left_linear"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right"));
		titleName = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
		defaultText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "defaul_text"));
		defaultLayout = (LinearLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "default_lin"));
		defaultLayout.setVisibility(View.GONE);
		listView = (MyNoFocusListView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "lv_order_success"));
		// The footer is an extra list row, so the ListView position just past the last adapter
		// item belongs to it, and the scroll check relies on this.
		footerView = new TextView(activity);
		footerView.setBackgroundColor(activity.getResources().getColor(
				MResource.getIdByName(activity, "color", "white")));
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		footerView.setText("");
		footerView.setTextSize(12);
		footerView.setGravity(Gravity.CENTER_HORIZONTAL);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (adapter != null) {
					int itemsLastIndex = adapter.getCount() - 1;// 数据集最后一项的索引
					// Example: with 10 records, itemsLastIndex is 9 and lastIndex is 10, the
					// footer's position; if onScroll reported firstVisibleItem 3 and 8 visible
					// rows, lastVisibleIndex is 3 + 8 - 1 = 10, so stopping there loads page 2.
					int lastIndex = itemsLastIndex + 1;// 一页可以显示10条，只要可见项是最后一条就启动加载
														// ListView的FooterView也被看作一个Item
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& lastVisibleIndex == lastIndex) {
						// pending blocks a second request while one is running, and noMoreData
						// stops paging after a short page.
						if (!pending && !noMoreData) {
							page++;
							getData();
						} else {
							if (noMoreData) {
								Log.i("充值记录", "获取不到更多数据");
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				lastVisibleIndex = firstVisibleItem + visibleCount - 1;// 当前页面最后一项Item，从0开始
			}
		});
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left title button returns to the Me screen via FloatWindow before finishing; the
		// right one only finishes.
		if (v.getId() == titleLeft.getId()) {
		    FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);
			activity.finish();
		} else if (v.getId() == titleRight.getId()) {
			activity.finish();
		} 
	}

	public void setListView(List<MePTBBean> list) {
		if (list != null && list.size() > 0) {
			if (page == 1) {
				// Page 1 replaces the whole list and later pages append; the incoming list is
				// emptied after copying, so callers cannot reuse it.
				records.clear();
				records.addAll(list);
				list.clear();
			} else {
				records.addAll(list);
				list.clear();
			}
			if (noMoreData) {
				footerView.setText("数据加载完成");
			} else {
				footerView.setText("加载中...");
			}
			// The adapter is handed the records field each time, and notifyDataSetChanged redraws
			// the rows.
			adapter.setData(records);
			adapter.notifyDataSetChanged();
		} else {
			// With no records, page 1 shows the empty-state layout, while a later page only marks
			// the footer as complete.
			if (page == 1) {
				defaultLayout.setVisibility(View.VISIBLE);
			} else {
				footerView.setText("数据加载完成");
			}
		}
	}

}
