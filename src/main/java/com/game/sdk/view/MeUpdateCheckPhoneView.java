/*
 * Runs the screen that verifies the phone number already bound to the account before it may be
 * changed. The number comes from the intent extra "phone" and is shown in a read-only TextView.
 * The user asks for a type "3" SMS code for it, which starts a 100-second button countdown on
 * success, then submits the code to UserLoginStore.checkSmsCode. On success it opens
 * MeUpdatePhoneActivity with "from" set to "phone" and finishes. Every failure shows the server
 * message and leaves the screen open.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.ui.MeUpdatePhoneActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

public class MeUpdateCheckPhoneView extends BaseView{

	private RelativeLayout titleLayout;
	private RelativeLayout leftBackLayout;
	private RelativeLayout rightBackLayout;
	private TextView titleText;
	private TextView phoneText;//绑定手机号码
	private EditText codeEdit;//验证码
	private EditText passwordEdit;//密码
	private Button updateButton;
	private Button sendCodeButton;
	private boolean isPortrait;

	/**
	 * Kept for inflation, resource lookups, intent extras and finishing; all widget lookups and
	 * toasts use it.
	 */
	Activity activity;


	public MeUpdateCheckPhoneView(Activity activity) {
		this.activity=activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int orientation = activity.getResources().getConfiguration().orientation;
		isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		// rootView must exist before inItView, whose findViewById calls all search it.
		rootView = layoutInflater.inflate(
				MResource.getIdByName(activity, "layout",
						"new_updatecheckphone_landscape"), null);

		setViewHeight(this.activity,isPortrait);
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
		// Each branch compares the clicked id with a widget looked up in inItView.
		if (v.getId() == leftBackLayout.getId()) {
			//返回
			FloatWindow.getInstance(activity);
			FloatWindow.toggleFloatActivity(activity);
			activity.finish();
		} else if (v.getId() == rightBackLayout.getId()) {
			//关闭
			activity.finish();
		} else if (v.getId() == updateButton.getId()) {
			// 验证
			if(validatePhoneInput()){
				if(validateCodeInput()){
					DialogUtil.showDialog(activity, "验证中...");
					// The password text is read here, but checkPhone forwards only the phone and
					// code to checkSmsCode.
					checkPhone(activity,phoneText.getText().toString(),codeEdit.getText().toString(),passwordEdit.getText().toString());
				}
			}
		} else if (v.getId() == sendCodeButton.getId()) {
			// 发送验证码
			if(validatePhoneInput()){
				DialogUtil.showDialog(activity, "发送中...");
				// Sends the displayed number, not user input, and passes the button so success can
				// start its countdown.
				get_MSG_Code(activity,"3",phoneText.getText().toString(),sendCodeButton);
			}
		}
	}

	private void startCountdown(final Button getCode) {
		// Same 100000 ms countdown with 1000 ms ticks: 7200 ms left shows "7秒后重新获取". onFinish
		// re-enables the button with the green background and the text "重新获取".
		new CountDownTimer(100000,1000){
			@Override
			public void onFinish() {
				if (getCode != null) {
					getCode.setClickable(true);
					getCode.setBackgroundResource(MResource.getIdByName(activity ,"drawable" ,"button_green1"));
					getCode.setText("重新获取");
				}
			}
			@Override
			public void onTick(long millisUntilFinished) {
				if (getCode != null) {
					getCode.setClickable(false);
					getCode.setBackgroundResource(MResource.getIdByName(activity ,"drawable" ,"button_gray"));
					getCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
				}
			}
		}.start();
	}
	/**
	 * 获取手机验证码
	 * @param ctx
	 * @param type 验证码类型，绑定手机时为 3
	 * @param phone
	 */
	public void get_MSG_Code(final Context ctx,String type,final String phone,final Button getCode){
		UserLoginStore.sendSmsCode(ctx, phone, type, new InitListener() {
			@Override
			public void onInitSuccess(ResultCode resultCode) {
				if(resultCode != null){
					DialogUtil.dismissDialogOnly();
					// Starting the countdown only here keeps the button usable after a failed
					// send.
					startCountdown(getCode);
					Toast.makeText(ctx, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onInitFail(ResultCode resultCode) {
				if(resultCode != null){
					DialogUtil.dismissDialogOnly();
					Toast.makeText(ctx, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void inItData() {
		// When the extra is null or empty the TextView keeps its layout text, which
		// validatePhoneInput then checks.
		String phone=activity.getIntent().getStringExtra("phone");
		if(ToolsUtil.isNotNull(phone)){
			phoneText.setText(phone);
		}
		titleText.setText("验证原手机号码");
	}

	public void inItView() {
		leftBackLayout = (RelativeLayout)rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		rightBackLayout = (RelativeLayout)rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		// The "bind_phone" id is cast to TextView on this screen, so the number is shown but not
		// typed.
		phoneText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone"));
		codeEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "code_edit"));
		passwordEdit= (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "password"));
		sendCodeButton= (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "send_code"));
		updateButton= (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "update"));

		leftBackLayout.setOnClickListener(this);
		rightBackLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}
	/**
	 *验证原手机号码
	 * @param ctx
	 * @param phone 原手机号码
	 * @param smsCode 验证码
	 * @param pin 密码（未使用）
	 */
	public void checkPhone(final Context ctx,final String phone, String smsCode, String pin) {
		// Success shows no toast; it moves straight on to the next screen.
		UserLoginStore.checkSmsCode(ctx, phone, smsCode, new InitListener() {

			@Override
			public void onInitSuccess(ResultCode resultCode) {
				if(resultCode != null){
					DialogUtil.dismissDialogOnly();
					//跳转到修改手机号界面
					Intent intent = new Intent(activity, MeUpdatePhoneActivity.class);
					// The "from" value "phone" is the one MeUpdataPhoneView checks before saving
					// the new number locally after a bind.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("from", "phone");
					activity.startActivity(intent);
					// Finishing removes the verification screen, so going back from the next
					// screen does not land here.
					activity.finish();
				}
			}

			@Override
			public void onInitFail(ResultCode resultCode) {
				if(resultCode != null){
					DialogUtil.dismissDialogOnly();
					Toast.makeText(ctx, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 手机号码格式校验
	 * */
	private boolean validatePhoneInput(){
		boolean flag = false;
		// The empty check comes first, then the length must be exactly 11 characters.
		if(!ToolsUtil.isNotNull(phoneText.getText().toString())){
			Toast.makeText(activity, "请填写手机号码", Toast.LENGTH_SHORT).show();
		}else if(phoneText.getText().toString().length() < 11
				|| phoneText.getText().toString().length() > 11){
			Toast.makeText(activity, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证码格式校验
	 * */
	private boolean validateCodeInput(){
		boolean flag = false;
		// Only a non-empty code is required before the request is sent.
		if(!ToolsUtil.isNotNull(codeEdit.getText().toString())){
			Toast.makeText(activity, "请填验证码", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}

}
