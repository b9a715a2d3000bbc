/*
 * Shows a paged list of available gifts and loads more pages as the user scrolls to the end. The
 * constructor inflates the layout, calls inItView to wire the list, footer and scroll listener,
 * and then calls inItData, which shows progress and requests page 0 through GiftApi. Each response
 * is parsed into GiftBean objects and merged into the shared gifts list by setDataForView, which
 * hands the list to GiftAdapter. The scroll listener reads pageIndex, loading and noMoreData to
 * decide whether to fetch the next page, and the request callbacks reset loading and roll
 * pageIndex back on failure.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.GiftApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.adapter.GiftAdapter;
import com.game.sdk.util.MResource;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 礼包列表View
 * 
 */
@SuppressLint("InflateParams")
public class FragmentGiftView extends BaseView {
	LinearLayout defaultLayout;
	private ListView listView;
	public GiftAdapter giftAdapter;
	/**
	 * A page that returns fewer items than this is taken as the last one.
	 */
	private static final int PAGE_SIZE = 10;
	private TextView emptyText;
	private TextView footerText;
	private boolean isLandscape;
	/**
	 * Holds every page loaded so far; the adapter is given this same list, not a copy made here.
	 */
	private List<GiftBean> gifts = new ArrayList<GiftBean>();
	/**
	 * Zero-based page number sent as a string; the scroll listener increments it before each
	 * next-page request.
	 */
	int pageIndex = 0;
	Activity activity;
	
	public FragmentGiftView(Activity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int orientation = activity.getResources().getConfiguration().orientation;
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout",
				"new_fragment_gift_landscape"), null);

		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * Requests page pageIndex and sets loading while the request is open, so the scroll listener
	 * cannot start a second request at the same time.
	 */
	public void getDta() {
		// A new list for each request, so setDataForView receives only this page's items and
		// decides itself whether to replace or append.
		final List<GiftBean> list = new ArrayList<GiftBean>();
		loading = true;
		GiftApi.requestGiftList(activity, pageIndex+"", new InitListener() {
			
			@Override
			public void onInitSuccess(ResultCode result) {
				if (result != null) {
					Gson gson = new Gson();
					try {
					JSONArray array = new JSONArray(result.data);
					
					// Each array element is read back as a JSON string and mapped onto GiftBean by
					// Gson.
					for(int i = 0; i<array.length();i++){
						GiftBean bean = gson.fromJson(array.getString(i), GiftBean.class);
						list.add(bean);
					}
					// For example, a page of 7 items is below PAGE_SIZE 10, so noMoreData becomes
					// true and further scrolls stop requesting.
					if (list.size()<PAGE_SIZE) {
						noMoreData = true;
					}
					setDataForView(list);
					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse error the page counter steps back, so the next scroll
						// requests the same page again; Math.max keeps it from going below 0.
						pageIndex = Math.max(0, pageIndex - 1);
					}
				}
				
				loading = false;
				dissmisProgess(activity);
			}
			
			@Override
			public void onInitFail(ResultCode result) {
				
				// Shows the empty layout and undoes the increment done by the scroll listener, so
				// a later scroll retries the failed page.
				defaultLayout.setVisibility(View.VISIBLE);
				pageIndex = Math.max(0, pageIndex - 1);
				
				loading = false;
				dissmisProgess(activity);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void inItData() {
		emptyText.setText(MResource.getIdByName(activity, "string", "megift_nothing"));
		showProgess(activity);
		getDta();
	}

	/**
	 * On page 0 a non-empty result replaces the whole list, and on later pages it is appended; an
	 * empty page-0 result leaves the old contents in place.
	 */
	public void setDataForView(final List<GiftBean> list) {
		
		if (pageIndex == 0) {
			if (list != null && list.size() > 0) {
            	gifts.clear();
            	gifts.addAll(list);
            }
		}else {
			if (list != null && list.size() > 0) {
            	gifts.addAll(list);
            }else {
            	giftAdapter.notifyDataSetChanged();
            }
		}
		
		// Only a non-empty accumulated list is given to the adapter; otherwise the empty layout is
		// shown.
		if (gifts != null && gifts.size() > 0) {
			giftAdapter.setGifts(gifts);
        }else {
        	defaultLayout.setVisibility(View.VISIBLE);
        }
		// The footer reports "all loaded" once a short page has arrived, and "loading" while more
		// pages may follow.
		if (noMoreData) {
			footerText.setText("数据加载完成");
		}else {
			footerText.setText("加载中...");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131296431:  //跳转到浮窗界面

			FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);
		case 2131296365:

			activity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化布局元素
	 */
	public void inItView() {
		emptyText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "defaul_text"));
		defaultLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "default_lin"));
		defaultLayout.setVisibility(View.GONE);
		
		listView = (ListView) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"listview"));

		// The footer is a plain TextView added below the list; it takes the list position just
		// after the last gift, which the scroll listener uses to detect the end.
		footerText = new TextView(activity);
		footerText.setBackgroundColor(activity.getResources().getColor(
				MResource.getIdByName(activity, "color", "white")));
		footerText.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		footerText.setText("");
		footerText.setTextSize(12f);
		footerText.setPadding(0, 0, 0, 5);
		footerText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerText);
		
		
		giftAdapter = new GiftAdapter(activity);//礼包数据适配器
		listView.setOnScrollListener(new listOnScrollListener());
        
        listView.setAdapter(giftAdapter);
	}
	
	int lastVisibleItem = 0;
	/**
	 * Updated on every onScroll call and read by onScrollStateChanged.
	 */
	int visibleCount;//每屏幕Item数目
	
	/**
	 * Set only when a page returns fewer than PAGE_SIZE items, and never cleared in this class.
	 */
	boolean noMoreData = false;//默认是有更多数据，即第一次会加载
	private boolean loading = false;
	class listOnScrollListener implements OnScrollListener{
		
		@Override
        public void onScrollStateChanged(AbsListView view,
                int scrollState) {
			if(giftAdapter == null){
				return;
			}
			// With 10 gifts the footer sits at position 10, so a next-page load fires when
			// scrolling stops with position 10 as the last visible row.
			int itemsLastIndex = giftAdapter.getCount() - 1;    //数据集最后一项的索引
            // 加上FooterView的位置
            itemsLastIndex += 1;
            
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleItem == itemsLastIndex) {
            	// A request is started only if more data is expected and none is in flight;
            	// pageIndex advances before getDta reads it.
            	if (!noMoreData && !loading) {
					pageIndex++;
            		getDta();
				}else if (noMoreData) {
					Log.i("充值记录", "获取不到更多数据");
				}
            }
        } 
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        	visibleCount = visibleItemCount;
        	// For example, first visible 5 with 6 rows visible gives last visible position 10.
        	lastVisibleItem = visibleCount+firstVisibleItem -1;
        }
	}
}
