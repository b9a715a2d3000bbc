/*
 * Shows the result of a recharge, based on the "status" extra of the activity's intent, and offers
 * ways to leave the screen. The constructor captures the intent, binds the views in inItView, and
 * then inItData fills them, so the views must exist before the status is applied. A status of 9000
 * shows the success text, image and red colour and starts a user-info update. Any other value
 * shows the failure text and image, hides the record button and relabels the back button. Every
 * click target finishes the activity, most of them after opening another screen.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.RechargeRecordActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

/**
 * 充值返回
 * 
 */
public class RechargeCallbackView extends BaseView {
	private RelativeLayout titleLeft;
	private RelativeLayout titleRight;
	private RelativeLayout titleRelat;
	private TextView titleName;
	private RelativeLayout callbackLayout;
	private LinearLayout defaultLayout;
	private TextView defaultText;
	private ImageView defaultImg;
	private Button backButton;
	private Button recordButton;
	private Intent intent;
	private Activity activity;
	private boolean portrait;

	public RechargeCallbackView(Activity activity) {
		// The intent is kept first because inItData reads the status from it.
		intent = activity.getIntent();
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		portrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout",
				"new_recharge_callback_landscape"), null);
        setViewHeight(activity, portrait);
        setTitlebackground(activity);
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItData() {
		defaultLayout.setVisibility(View.VISIBLE);
		titleName.setText("充值结果");
		callbackLayout.setVisibility(View.VISIBLE);
		// A missing extra yields the default -1, so an intent without a status takes the failure
		// branch, like any value other than 9000.
		if (intent.getIntExtra("status", -1) == 9000) {
			defaultText.setText(MResource.getIdByName(activity, "string",
					"recharge_ok"));
			defaultImg.setImageResource(MResource.getIdByName(activity,
					"drawable", "rechargeok"));
			defaultText.setTextColor(activity.getResources().getColor(
					MResource.getIdByName(activity, "color", "red")));
			// The loading dialog is shown just before LoginView.getsdkUserInfo is called with the
			// "update" argument.
			DialogUtil.showDialog(activity, "加载中...");
			LoginView.getsdkUserInfo(activity, "update");
		} else {
			defaultText.setText(MResource.getIdByName(activity, "string",
					"recharge_fail"));
			defaultImg.setImageResource(MResource.getIdByName(activity,
					"drawable", "rechargefail"));
			// 充值记录
			recordButton.setVisibility(View.GONE);
			// 关闭页面
			backButton.setText("关闭页面");
		}
	}

	@SuppressLint("ResourceAsColor")
	public void inItView() {
		titleRelat = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_relat"));
		// Alpha 250 out of 255 leaves the title bar background almost fully opaque.
		titleRelat.getBackground().setAlpha(250);
		titleLeft = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_left_linear"));
		titleRight = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"title_right"));
		titleName = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
		callbackLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "recharge_callback_rel"));
		defaultText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "defaul_text"));
		backButton = (Button) rootView.findViewById(MResource.getIdByName(
				activity, "id", "recharge_back"));
		recordButton = (Button) rootView.findViewById(MResource.getIdByName(
				activity, "id", "recharge_record"));
		defaultLayout = (LinearLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "default_lin"));
		defaultImg = (ImageView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "default_img"));
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		backButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left title button and the back button both open the Me screen through FloatWindow
		// before finishing, so the user lands there rather than on the previous screen.
		if (v.getId() == titleLeft.getId()) {
		    FloatWindow.getInstance(activity);
		    FloatWindow.openMeActivity(activity);
		    activity.finish();
		} else if (v.getId() == titleRight.getId()) {
			activity.finish();
		} else if (v.getId() == titleRight.getId()) {
			activity.finish();
		} else if (v.getId() == backButton.getId()) {
			FloatWindow.getInstance(activity);
		    FloatWindow.openMeActivity(activity);
			activity.finish();
		} else if (v.getId() == recordButton.getId()) {
			// NEW_TASK is set on the record intent, and this activity finishes right after
			// starting it.
			Intent intent = new Intent(activity, RechargeRecordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
