/*
 * Builds the floating-menu panel: the constructor inflates the landscape layout, looks up the
 * header and six menu rows, then fills the header from the stored user bean and asks CmsApi for
 * unread messages. onClick routes each row to MeActivity, GiftActivity or a web page opened
 * through FloatWindow, then finishes the hosting activity whichever view was tapped. The unread
 * query runs asynchronously, and its reply can only make unreadImage visible.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.GiftActivity;
import com.game.sdk.ui.MeActivity;
import com.game.sdk.util.ImageLoaderConfigurations;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.ToolsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FloatView
 * @Description: 浮动窗口界面
 */
public class FloatView extends BaseView {
	/**
	 * Hosting activity: it is the source of resources and intents, and it is finished after any
	 * click.
	 */
	private Activity activity;

	public FloatView(Activity context) {
		this.activity = context;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int windowRotation = activity.getResources().getConfiguration().orientation;
		
		// The same landscape layout is inflated in every orientation.
		rootView = layoutInflater.inflate(MResource.getIdByName(activity,
				"layout", "float_layout_landscape"),null);
		// inItView must come first, because inItData writes into the text and image views it
		// finds, and the unread callback uses unreadImage.
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	private RelativeLayout quickMeLayout;
	private ImageView avatarImage;
	private TextView balanceText;
	private TextView usernameText;
	private RelativeLayout meLayout, messageLayout, giftLayout,strategyLayout, customerLayout, bbsLayout;
	
	/**
	 * Badge on the message row; it keeps the layout's initial visibility until getUneadtidings
	 * shows it.
	 */
	ImageView unreadImage;
	
	// 查询未读消息，有系统消息时显示提示图标
	public void getUneadtidings(){
		CmsApi.getUnreadMessages(activity, new InitListener() {
			
			@Override
			public void onInitSuccess(ResultCode resultCode) {
				String data = resultCode.data;
				Logger.msg(resultCode.data);
				try {
					// The reply data is read as a JSON array of objects. The badge is shown when
					// an entry has type "system" and a total above 0, e.g.
					// [{"type":"system","total":2}]. Other entries are skipped, and a parse error
					// is only printed.
					if (resultCode != null) {
						JSONArray array = new JSONArray(data);
						for(int i=0;i<array.length();i++){
							JSONObject obj = array.getJSONObject(i);
							if(obj.has("type")){
								String typemsg = obj.getString("type");
								if(typemsg.equals("system")){
									int totalcount = obj.getInt("total");
									if(totalcount > 0){
										if(unreadImage != null){
											unreadImage.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// On failure the badge is left as it is.
			@Override
			public void onInitFail(ResultCode resultCode) {
				
			}
		});
	}
	
	private UserInfoBean userInfo;
	private boolean hasLoaded;

	public void inItData() {
		getUneadtidings();
		// The bean is read only when YTSDKManager.preferencesUtil exists; otherwise userInfo stays
		// null and the header keeps the layout's defaults.
		if(YTSDKManager.preferencesUtil != null){
			userInfo = (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(activity, "userInfobean");
		}
		if(userInfo != null){
			// The nickname is preferred, and the username is used when the nickname is empty.
			if(ToolsUtil.isNotNull(userInfo.getNickname())){
				usernameText.setText(userInfo.getNickname());
			}else{
				usernameText.setText(userInfo.getUsername());
			}
			
			String remain = userInfo.getRemain();
			// The balance shows the stored remain value in orange, or 0 when none is stored.
			if(ToolsUtil.isNotNull(remain)){
				balanceText.setText(Html.fromHtml("余额：<font color='#FF8400'>"
						+ userInfo.getRemain() + "</font> 平台币"));
			}else{
				balanceText.setText(Html.fromHtml("余额：<font color='#FF8400'>"
						+ 0 + "</font> 平台币"));
			}
			
			// The avatar is loaded through ImageLoader only when an avatar value is stored.
			if (ToolsUtil.isNotNull(userInfo.getAvatar())) {
				ImageLoader.getInstance().displayImage(userInfo.getAvatar(),
						avatarImage,ImageLoaderConfigurations.getOptions(activity));
			}
		}
	}

	public void inItView() {
		quickMeLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity,
				"id", "ll_quick_me"));
		// An alpha of 200 out of 255 makes the header background partly see-through; the header is
		// non-clickable and gets no listener.
		quickMeLayout.getBackground().setAlpha(200);
		quickMeLayout.setClickable(false);

		avatarImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "me_pic"));
		balanceText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "me_balance"));
		usernameText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "me_username"));

		meLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity,
				"id", "me_relative"));
		messageLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity,
				"id", "message_rel"));
		giftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity,
				"id", "gift_rel"));
		strategyLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity,
				"id", "strategy_rel"));
		customerLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity,
				"id", "customer_rel"));
		bbsLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity,
				"id", "bbs_rel"));
		
		unreadImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "message_unreadtidings"));
		
		// The six rows share this view as their listener, and onClick tells them apart by id.
		messageLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		strategyLayout.setOnClickListener(this);
		customerLayout.setOnClickListener(this);
		bbsLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		// Each branch null-checks its layout before comparing ids, and the two activity intents
		// add FLAG_ACTIVITY_NEW_TASK.
		if (meLayout != null && v.getId() == meLayout.getId()) {
			Intent intent=new Intent(activity,MeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else if (giftLayout != null && v.getId() == giftLayout.getId()) {
			Intent intent=new Intent(activity,GiftActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else if (messageLayout != null && v.getId() == messageLayout.getId()) {
			// For each web row FloatWindow.getInstance is called before the static openWebPage;
			// the message and strategy pages carry YTAppService.appId as a query parameter.
			FloatWindow.getInstance(activity);
			String url = "http://app.portal.example/sdkclient/app-message-list.html?gameid="+YTAppService.appId;
			FloatWindow.openWebPage(activity,url,"消息");
		} else if (strategyLayout != null&& v.getId() == strategyLayout.getId()) {
			FloatWindow.getInstance(activity);
			String url = "http://app.portal.example/sdkclient/app-strategy-list.html?appid="+YTAppService.appId;
			FloatWindow.openWebPage(activity,url,"攻略");
		} else if (customerLayout != null && v.getId() == customerLayout.getId()) {
			FloatWindow.getInstance(activity);
			String url = "http://app.portal.example/sdkclient/app-service.html";
			FloatWindow.openWebPage(activity,url,"客服");
		} else if (bbsLayout != null && v.getId() == bbsLayout.getId()) {
			FloatWindow.getInstance(activity);
			String url = "http://app.portal.example/sdkclient/app-bbs.html";
			FloatWindow.openWebPage(activity,url,"论坛");
		}
		// Runs after every click, even on a view no branch matched, so the panel's activity closes
		// each time.
		activity.finish();
	}
}
