/*
 * Shows the personal-center screen: it inflates a portrait or landscape layout, fills it first
 * from the user info cached in preferences, and then fills it again from a server refresh. Every
 * click goes through one onClick. Tapping the avatar opens a picker dialog whose album and camera
 * buttons also report to onClick and launch system pickers for a result, after which setPic shows
 * the chosen image and uploads it. Most other entries open another screen through open, which
 * finishes the hosting activity, so this view never stays beneath the screen it opens.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.MeGiftActivity;
import com.game.sdk.ui.MeUpdateCheckPhoneActivity;
import com.game.sdk.ui.MeUpdatePasswordActivity;
import com.game.sdk.ui.MeUpdatePhoneActivity;
import com.game.sdk.ui.MeVipActivity;
import com.game.sdk.ui.RechargeActivity;
import com.game.sdk.ui.RechargeRecordActivity;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.ImageLoaderConfigurations;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人中心
 */
public class MeView extends BaseView {
	private Activity activity;
	/**
	 * Set once in the constructor from the orientation at creation; it picks both the layout and
	 * the height passed to setViewHeight.
	 */
	private boolean portrait;
	private RelativeLayout titleLeft;
	private RelativeLayout titleRight;
	private TextView titleText;
	private ImageView avatarImage;// 用户头像
	private TextView userNameText;// 用户名
	private TextView balanceText;// 用户余额
	private TextView phoneText;// 绑定手机
	private Button rechargeButton;
	private RelativeLayout giftLayout, recordLayout, messageLayout, vipLayout, passwordLayout, phoneLayout;
	private Dialog picDialog;
	/**
	 * Null until a cached or fetched bean exists; setUserInfo and the phone entry both handle
	 * null.
	 */
	private UserInfoBean userInfo;

	public MeView(Activity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The layout must be inflated before setViewHeight, setTitlebackground and inItView, which
		// all work on rootView; inItData needs the views that inItView looks up.
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout",
				portrait ? "new_me_portrait" : "new_me_landscape"), null);
		setViewHeight(this.activity, portrait);
		setTitlebackground(this.activity);
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView() {
		titleLeft = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		avatarImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "user_pic"));
		userNameText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "user_name"));
		balanceText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "yuwan"));
		phoneText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone_text"));
		rechargeButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "me_Recharge"));
		giftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "gift_rel"));
		recordLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "rechargerecord_rel"));
		messageLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "message_rel"));
		vipLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "vip_rel"));
		passwordLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "updatepassword_rel"));
		phoneLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "updatephone_rel"));

		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	public void inItData() {
		titleText.setText("个人中心");
		// The cache is read only when YTSDKManager.preferencesUtil is set; otherwise userInfo
		// stays null and nothing is shown until the server answers.
		if (YTSDKManager.preferencesUtil != null) {
			userInfo = (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(activity, YTAppService.userInfoKey);
		}
		// Draws cached data right away so the screen is filled while the fetch runs.
		setUserInfo();
		// 从服务器刷新个人信息
		UserLoginStore.fetchUserInfo(activity, new InitListener() {

			@Override
			public void onInitSuccess(ResultCode resultCode) {
				// A null result or empty data leaves the cached display as it is, and onInitFail
				// changes nothing either.
				if (resultCode != null && ToolsUtil.isNotNull(resultCode.data)) {
					userInfo = new Gson().fromJson(resultCode.data, UserInfoBean.class);
					// The fresh bean replaces the cache, so the next opening starts from it.
					PreferencesUtil.saveSharedPreferencesBean(activity, userInfo, YTAppService.userInfoKey);
					setUserInfo();
				}
			}

			@Override
			public void onInitFail(ResultCode resultCode) {
			}
		});
	}

	private void setUserInfo() {
		if (userInfo == null) {
			return;
		}
		// The nickname wins over the username when it is non-empty; an empty remain shows "0" and
		// an empty mobile shows "未绑定". The avatar is loaded only when a value is present, so
		// otherwise the layout's default image stays.
		if (ToolsUtil.isNotNull(userInfo.getNickname())) {
			userNameText.setText(userInfo.getNickname());
		} else {
			userNameText.setText(userInfo.getUsername());
		}
		balanceText.setText(Html.fromHtml("余额：<font color='#FF8400'>"
				+ (ToolsUtil.isNotNull(userInfo.getRemain()) ? userInfo.getRemain() : "0") + "</font> 平台币"));
		phoneText.setText(ToolsUtil.isNotNull(userInfo.getMobile()) ? userInfo.getMobile() : "未绑定");
		if (ToolsUtil.isNotNull(userInfo.getAvatar())) {
			ImageLoader.getInstance().displayImage(userInfo.getAvatar(),
					avatarImage, ImageLoaderConfigurations.getOptions(activity));
		}
	}

	/**
	 * 显示裁剪后的头像并上传
	 */
	public void setPic(BitmapDrawable drawable, String path) {
		// The image is shown before the upload finishes, so it stays visible even if the upload
		// fails.
		avatarImage.setImageDrawable(drawable);
		UserLoginStore.updateAvatar(activity, path, new InitListener() {

			@Override
			public void onInitSuccess(ResultCode resultCode) {
				if (resultCode != null) {
					// resultCode.data is stored as the new avatar in the cached bean; the server
					// message is toasted on success and failure alike.
					if (userInfo != null && ToolsUtil.isNotNull(resultCode.data)) {
						userInfo.setAvatar(resultCode.data);
						PreferencesUtil.saveSharedPreferencesBean(activity, userInfo, YTAppService.userInfoKey);
					}
					Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onInitFail(ResultCode resultCode) {
				if (resultCode != null) {
					Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showPicDialog() {
		// A new Dialog is built on each avatar tap; its Album and camera views get this as
		// listener, so their clicks arrive in onClick.
		View view = layoutInflater.inflate(MResource.getIdByName(activity, "layout", "new_layout_select_pic"), null);
		view.findViewById(MResource.getIdByName(activity, "id", "Album")).setOnClickListener(this);
		view.findViewById(MResource.getIdByName(activity, "id", "camera")).setOnClickListener(this);
		picDialog = new Dialog(activity);
		picDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		picDialog.setContentView(view);
		picDialog.show();
	}

	private void open(Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// Every screen opened here replaces the current activity instead of stacking on it.
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == titleLeft.getId()) {
			// 返回
			FloatWindow.getInstance(activity);
			FloatWindow.openFloatActivity(activity);
			activity.finish();
		} else if (id == titleRight.getId()) {
			// 关闭
			activity.finish();
		} else if (id == avatarImage.getId()) {
			showPicDialog();
		} else if (id == MResource.getIdByName(activity, "id", "Album")) {
			// 相册
			picDialog.dismiss();
			// Creates the image folder before the picker runs; the hosting activity receives the
			// pick under request code 50.
			new File(BitmapUtil.IMGPATH).mkdirs();
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 50);
		} else if (id == MResource.getIdByName(activity, "id", "camera")) {
			// 拍照
			picDialog.dismiss();
			new File(BitmapUtil.IMGPATH).mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its photo to faceImage.jpg in BitmapUtil.IMGPATH instead of
			// returning it in the intent; the result comes back under request code 10.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(BitmapUtil.IMGPATH, "faceImage.jpg")));
			activity.startActivityForResult(intent, 10);
		} else if (id == rechargeButton.getId()) {
			open(RechargeActivity.class);
		} else if (id == giftLayout.getId()) {
			open(MeGiftActivity.class);
		} else if (id == recordLayout.getId()) {
			open(RechargeRecordActivity.class);
		} else if (id == messageLayout.getId()) {
			FloatWindow.getInstance(activity);
			// Opens the message list page for the current YTAppService.appId through the float
			// window, then closes this screen.
			FloatWindow.openWebPage(activity,
					"http://app.portal.example/sdkclient/app-message-list.html?gameid=" + YTAppService.appId, "我的消息");
			activity.finish();
		} else if (id == vipLayout.getId()) {
			open(MeVipActivity.class);
		} else if (id == passwordLayout.getId()) {
			open(MeUpdatePasswordActivity.class);
		} else if (id == phoneLayout.getId()) {
			// A bound phone leads to the check step with the number passed as the "phone" extra;
			// without one the user goes straight to binding.
			if (userInfo != null && ToolsUtil.isNotNull(userInfo.getMobile())) {
				Intent intent = new Intent(activity, MeUpdateCheckPhoneActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("phone", userInfo.getMobile());
				activity.startActivity(intent);
				activity.finish();
			} else {
				open(MeUpdatePhoneActivity.class);
			}
		}
	}
}
