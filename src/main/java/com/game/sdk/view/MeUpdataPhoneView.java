/*
 * Runs the screen where the user binds a new phone number. Clicks are dispatched by view id: "send
 * code" checks the number, then asks UserLoginStore.sendSmsCode for a type "3" code and starts a
 * button countdown on success. "Update" checks the number and code, then calls
 * UserLoginStore.bindMobile. After a successful bind, and only when the intent extra "from" is
 * "phone", it saves the number as the last user's account name, writes it into the cached profile
 * bean, toggles the float window and closes the activity. A progress dialog is shown before each
 * request and dismissed in its callbacks.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

public class MeUpdataPhoneView extends BaseView{

	private RelativeLayout titleLayout;
	private RelativeLayout leftBackLayout;
	private RelativeLayout rightBackLayout;
	private TextView titleText;
	private EditText phoneEdit;//绑定手机号码
	private EditText codeEdit;//验证码
	private EditText passwordEdit;//密码
	private Button updateButton;
	private Button sendCodeButton;
	/**
	 * Set once in the constructor from the orientation at that moment and passed to setViewHeight;
	 * the same layout name is inflated either way.
	 */
	private boolean isPortrait;

	Activity activity;
	/**
	 * Stays null unless the launching intent carries a "from" extra; only the value "phone" turns
	 * on local saving after a bind.
	 */
	String  fromSource;

	public MeUpdataPhoneView(Activity activity) {
		this.activity=activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int orientation = activity.getResources().getConfiguration().orientation;
		isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		// Inflation comes first because inItView looks up every widget inside rootView; without it
		// those lookups have nothing to search.
		rootView = layoutInflater.inflate(
				MResource.getIdByName(activity, "layout",
						"new_updatephone_landscape"), null);

		setViewHeight(this.activity,isPortrait);
		setTitlebackground(this.activity);
		// inItView must run before inItData and before any click, since inItData writes titleText
		// and onClick reads the ids of the widgets found here.
		inItView();
		inItData();
	}
	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view's id with a widget found in inItView, so a view
		// that is not wired there matches no branch.
		if (v.getId() == leftBackLayout.getId()) {
			//返回
			FloatWindow.getInstance(activity);
			FloatWindow.toggleFloatActivity(activity);
			activity.finish();
		} else if (v.getId() == rightBackLayout.getId()) {
			//关闭
			activity.finish();
		} else if (v.getId() == updateButton.getId()) {
			// 更换手机号码
			if(validatePhoneInput()){
				if(validateCodeInput()){
					DialogUtil.showDialog(activity, "更改中...");
					bindPhone(activity,phoneEdit.getText().toString(),codeEdit.getText().toString(),passwordEdit.getText().toString());
				}
			}
		} else if (v.getId() == sendCodeButton.getId()) {
			// 发送验证码
			if(validatePhoneInput()){
				DialogUtil.showDialog(activity, "发送中...");
				// The button is passed along so that a successful send can start its countdown.
				get_MSG_Code(activity,"3",phoneEdit.getText().toString(),sendCodeButton);
			}
		}
	}

	private void startCountdown(final Button getCode) {
		// Counts down 100000 ms in 1000 ms ticks. Each tick disables the button, greys it and
		// shows whole seconds by integer division: 42750 ms left shows "42秒后重新获取". onFinish makes
		// it clickable and green again.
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
					// The countdown starts only on success, so after a failed send the button
					// stays clickable for a retry.
					DialogUtil.dismissDialogOnly();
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
		titleText.setText("绑定手机号码");
		// The extra is read twice. When it is absent, fromSource keeps its null value.
		if (activity.getIntent().getStringExtra("from") != null) {
			fromSource = activity.getIntent().getStringExtra("from");
		}

	}

	public void inItView() {
		leftBackLayout = (RelativeLayout)rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		rightBackLayout = (RelativeLayout)rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		phoneEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone"));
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
	 * 绑定手机号码
	 * @param ctx
	 * @param phone 绑定手机号码
	 * @param smsCode 验证码
	 * @param pin 密码（未使用）
	 */
	public void bindPhone(final Context ctx,final String phone, String smsCode, String pin) {
		// Only the phone and SMS code go to bindMobile; the pin parameter is not passed on.
		UserLoginStore.bindMobile(ctx, phone, smsCode, new InitListener() {

			@Override
			public void onInitSuccess(ResultCode resultCode) {
				if(resultCode != null){
					DialogUtil.dismissDialogOnly();
					// The isNotNull check runs first, so a null fromSource never reaches equals.
					// On any other source the screen stays open and only the server message is
					// shown.
					if(ToolsUtil.isNotNull(fromSource)&&fromSource.equals("phone")){
						saveBoundPhone(phone);
						updateUserinfo(phone);//修改个人信息里面的数据
						FloatWindow.getInstance(activity);
						FloatWindow.toggleFloatActivity(activity);
						activity.finish();
					}

					// The server message is shown whether or not the branch above closed the
					// screen.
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

	/**
	 * 保存绑定手机号码
	 */

	private void saveBoundPhone(String phone){
		// Takes the last stored user and saves it again with the new phone as the account name,
		// keeping that user's stored password.
		UserInfo userInfo = UserLoginStore.getInstance(activity).getLastUser();
		UserLoginStore.getInstance(activity).saveUser(phone,userInfo.password);

	}

	/**
	 * 手机号码格式校验
	 * */
	private boolean validatePhoneInput(){
		boolean flag = false;
		// The empty check runs first, then the length must be exactly 11. A 10- or 12-character
		// entry gets the second toast. Characters are not checked, so any 11 characters pass.
		if(!ToolsUtil.isNotNull(phoneEdit.getText().toString())){
			Toast.makeText(activity, "请填写手机号码", Toast.LENGTH_SHORT).show();
		}else if(phoneEdit.getText().toString().length() < 11
				|| phoneEdit.getText().toString().length() > 11){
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
		// Only emptiness is checked; the length and format of the code are left to the server.
		if(!ToolsUtil.isNotNull(codeEdit.getText().toString())){
			Toast.makeText(activity, "请填验证码", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}


	public void updateUserinfo(String phone) {
		// Reads the profile bean stored under YTAppService.userInfoKey and sets both nickname and
		// mobile to the new phone. If no bean is stored, nothing is written.
		UserInfoBean userInfoBean = (UserInfoBean) YTSDKManager.preferencesUtil
				.readsharedPreferencesBean(activity,
						YTAppService.userInfoKey);
		if (userInfoBean != null) {
			userInfoBean.setNickname(phone);
			userInfoBean.setMobile(phone);
			YTSDKManager.preferencesUtil.saveSharedPreferencesBean(activity,
					userInfoBean, YTAppService.userInfoKey);
		}
	}

}
