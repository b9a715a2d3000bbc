/*
 * Shows the VIP privileges page. It fills in the user's name, platform balance and avatar from the
 * profile bean cached in preferences, and its clicks lead to recharge, two web pages or closing.
 * inItView wires five click targets, and onClick matches them by id. Recharge, customer channel
 * and exclusive manager each start something new and then finish this activity. Back also toggles
 * the float window. If no cached profile is found, the labels keep their layout text.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.RechargeActivity;
import com.game.sdk.util.ImageLoaderConfigurations;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeVIPView extends BaseView {

	private RelativeLayout titleLayout;
	private RelativeLayout leftBackLayout;
	private RelativeLayout rightBackLayout;
	private TextView titleText;
	private TextView userNameText;// 用户名
	private TextView balanceText;// 用户余额
	private ImageView avatarImage;// 用户头像
	private ImageView customerChannelImage;// 客服通道
	private ImageView exclusiveManagerImage;// 专属经理
	private Button rechargeButton;

	/**
	 * Stays null when preferencesUtil is null or nothing is stored under "userInfobean"; inItData
	 * then skips all filling.
	 */
	private UserInfoBean userInfo;
	private boolean isPortrait;
	private Activity activity;

	public MeVIPView(Activity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int orientation = activity.getResources().getConfiguration().orientation;
		isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		rootView = layoutInflater.inflate(
				MResource.getIdByName(activity, "layout", "new_vip_landscape"),
				null);

		setViewHeight(this.activity, isPortrait);
		setTitlebackground(this.activity);
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == leftBackLayout.getId()) {
			// 返回
			FloatWindow.getInstance(activity);
			FloatWindow.toggleFloatActivity(activity);
			activity.finish();
		} else if (v.getId() == rightBackLayout.getId()) {
			// 关闭
			activity.finish();
		} else if (v.getId() == rechargeButton.getId()) {
			// 充值
			Intent intent = new Intent(activity, RechargeActivity.class);
			// NEW_TASK is added and this screen is finished, so recharge replaces the VIP page.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else if (v.getId() == customerChannelImage.getId()) {
			// 客服通道
			FloatWindow.getInstance(activity);
			// The instance from getInstance is not kept. openWebPage receives a page address and
			// the title "客服通道", then the VIP screen closes.
			FloatWindow.openWebPage(activity,
					"http://portal.example/sdkclient/app-vip-kf.html", "客服通道");
			activity.finish();
		} else if (v.getId() == exclusiveManagerImage.getId()) {
			// 专属经理
			FloatWindow.getInstance(activity);
			FloatWindow.openWebPage(activity,
					"http://portal.example/sdkclient/app-vip-jl.html", "专属经理");
			activity.finish();
		}
	}

	public void inItData() {
		titleText.setText("VIP特权");
		// Guards the static helper; when it is null no read happens and userInfo stays null.
		if (YTSDKManager.preferencesUtil != null) {
			userInfo = (UserInfoBean) YTSDKManager.preferencesUtil
					.readsharedPreferencesBean(activity, "userInfobean");
		}
		if (userInfo != null) {
			// The nickname is preferred and the username is the fallback. After a phone change the
			// nickname may equal the phone, since MeUpdataPhoneView writes it into a cached bean.
			if (ToolsUtil.isNotNull(userInfo.getNickname())) {
				userNameText.setText(userInfo.getNickname());
			} else {
				userNameText.setText(userInfo.getUsername());
			}
			// The balance is built as HTML so only the amount is coloured: remain "35" shows
			// "余额：35 平台币" with 35 in orange. An empty remain shows 0.
			if (ToolsUtil.isNotNull(userInfo.getRemain())) {
				balanceText.setText(Html.fromHtml("余额：<font color='#FF8400'>"
						+ userInfo.getRemain() + "</font> 平台币"));
			} else {
				balanceText.setText(Html.fromHtml("余额：<font color='#FF8400'>"
						+ 0 + "</font> 平台币"));
			}
			// The avatar loads only when its URL text is non-empty; otherwise the layout image
			// stays.
			if (ToolsUtil.isNotNull(userInfo.getAvatar())) {
				ImageLoader.getInstance().displayImage(userInfo.getAvatar(),
						avatarImage, ImageLoaderConfigurations.getOptions(activity));
			}
		}

	}

	public void inItView() {
		leftBackLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"title_left_linear"));
		rightBackLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
		userNameText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "user_name"));
		balanceText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "yuwan"));
		avatarImage = (ImageView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "user_pic"));
		customerChannelImage = (ImageView) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"vip_customerchannel"));
		exclusiveManagerImage = (ImageView) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"vip_exclusivemanager"));
		rechargeButton = (Button) rootView.findViewById(MResource.getIdByName(
				activity, "id", "me_Recharge"));

		// These are the five ids onClick matches; a widget missing here never reaches onClick.
		leftBackLayout.setOnClickListener(this);
		rightBackLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		customerChannelImage.setOnClickListener(this);
		exclusiveManagerImage.setOnClickListener(this);
	}

}
