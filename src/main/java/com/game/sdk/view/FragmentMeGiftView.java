/*
 * Shows the gifts the user already owns, lets them copy a code, and opens a detail screen when a
 * row is tapped. The constructor inflates the layout, inItView finds the views and registers the
 * item click, and inItData attaches the adapter, shows progress and requests the list through
 * GiftApi. The adapter reads the gifts list kept here, so setDataForView and notifyListView change
 * that list and then notify it, switching between the empty layout and the list layout. goToGift
 * is called by the adapter's copy button and places the code on the clipboard.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.GiftApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.MeGiftDetialActivity;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 我的礼包View
 *
 */
@SuppressLint("InflateParams")
public class FragmentMeGiftView extends BaseView {
	private ListView listView;
	private FragmentMeGiftView$GiftAdapter adapter;
	private TextView emptyText;
	private boolean isLandscape;
	/**
	 * Left package-private because FragmentMeGiftView$GiftAdapter reads it directly in getCount
	 * and getView.
	 */
	List<GiftBean> gifts = new ArrayList<GiftBean>();
	LinearLayout emptyLayout;
	LinearLayout giftListLayout;
	private int page = 0;
	Activity activity;
	
	public FragmentMeGiftView(Activity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int orientation = activity.getResources().getConfiguration().orientation;
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout",
				"new_fragment_megift_landscape"), null);
		
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {

		return rootView;
	}

	public void getDta() {
		// The request always asks for page "0"; this view loads a single list and does not page.
		String pageIndex = "0";
		GiftApi.requestMyGiftList(activity, pageIndex+"", new InitListener() {
			
			@Override
			public void onInitSuccess(ResultCode result) {
				Gson gson = new Gson();
				try {
				JSONArray array = new JSONArray(result.data);
				
				for(int i = 0; i<array.length();i++){
					GiftBean bean = gson.fromJson(array.getString(i), GiftBean.class);
					// Parsed items are appended to the existing list rather than replacing it.
					gifts.add(bean); 
				}
				// setDataForView checks the shared gifts list, not the list passed in, so passing
				// gifts here is what makes the check see the new items.
				setDataForView(gifts);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				dissmisProgess(activity);
			}
			
			@Override
			public void onInitFail(ResultCode result) {
				// A failed request shows the empty layout in place of the list.
				emptyLayout.setVisibility(View.VISIBLE);
				giftListLayout.setVisibility(View.GONE);
				dissmisProgess(activity);
			}
		});
	}

	/**
	 * Toggles between the list layout and the empty layout based on whether gifts holds any item,
	 * creating and attaching an adapter if none exists yet.
	 */
	public void setDataForView(final List<GiftBean> list) {
		
		if (gifts != null && gifts.size()>0) {
			emptyLayout.setVisibility(View.GONE);
			giftListLayout.setVisibility(View.VISIBLE); 
			if (adapter == null) {
				adapter = new FragmentMeGiftView$GiftAdapter(this);
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}else {
			emptyLayout.setVisibility(View.VISIBLE);
			giftListLayout.setVisibility(View.GONE);
		}
		
	}
    /**
     * 复制激活码到剪贴板
     */
	public void goToGift(String giftCode){
		Logger.msg("______________code"+giftCode);
		/**
		 * 检测SDK版本
		 */
		Logger.msg("kadaj++++"+Build.VERSION.SDK_INT);
		// Newer platforms use the content ClipboardManager with a ClipData; older ones fall back
		// to the legacy text ClipboardManager.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("simple text", giftCode);
			clipboardManager.setPrimaryClip(clipData);
			Toast.makeText(activity,
					"复制成功，请尽快使用",Toast.LENGTH_LONG).show();
		}else {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(giftCode);
			Toast.makeText(activity,
					"复制成功，请尽快使用",Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void inItData() {
		// The adapter is attached before the request, so the list first draws with the empty gifts
		// list and fills when the response arrives.
		adapter = new FragmentMeGiftView$GiftAdapter(this);
		listView.setAdapter(adapter);
		emptyText.setText(MResource.getIdByName(activity, "string", "megift_nothing"));
		showProgess(activity);
		getDta();
	}

	/**
	 * 初始化布局元素
	 */
	public void inItView() {
		emptyText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "defaul_text"));
		listView = (ListView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "rechargerecord_listview"));
		giftListLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "gift_list_lin"));
		emptyLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "default_lin"));
		
		/**
		 * 事件监听，条目被点击事件触发
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header view is added to this list here, so the clicked position is used
				// directly as the index into gifts.
				Intent intent = new Intent(activity, MeGiftDetialActivity.class);
				// NEW_TASK lets startActivity work from this view's context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The bean is passed under the key "giftbean".
				intent.putExtra("giftbean", (Serializable)gifts.get(position));
				activity.startActivity(intent);
			}
		});

	}
	/**
	 * Inserts a newly obtained gift at the head of the list so it shows first, then refreshes the
	 * adapter and switches to the list layout.
	 */
	public void notifyListView(GiftBean giftBean) {
		if(gifts==null){
			gifts = new ArrayList<GiftBean>();
		}
		gifts.add(0, giftBean);
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		if(emptyLayout!=null){
			emptyLayout.setVisibility(View.GONE);
		}
		if(giftListLayout!=null){
			giftListLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 布局元素响应事件
	 */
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
}
