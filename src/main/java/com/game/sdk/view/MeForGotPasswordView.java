/*
 * Builds the forgot-password screen, where the user enters a phone number, an SMS code and a new
 * password twice. A tap on the send button calls get_MSG_Code, whose callback starts a countdown
 * on that button. A tap on the reset button validates the inputs and calls forgetPassword, whose
 * callback finishes the activity. The activity is kept in a static field that those callbacks and
 * the countdown read, so an instance must be constructed before any of them runs.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

public class MeForGotPasswordView extends BaseView{

	/**
	 * Each new instance overwrites this, so callbacks and the countdown use the activity of the
	 * screen built last.
	 */
	static Activity activity;
	private EditText usernameInput,codeInput,passwordInput,confirmPasswordInput;
	private Button sendCodeButton,forgetButton;
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private TextView titleName;
	/**
	 * Only passed to setViewHeight; the same layout is inflated in both orientations.
	 */
	private boolean isPortrait;
	
	public MeForGotPasswordView(Activity activity) {
		MeForGotPasswordView.activity = activity;
		this.layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout", "new_forgotpassword_portrait"), null);
		
		setViewHeight(activity,isPortrait);
		setTitlebackground(activity);
		// inItView runs after inflation because it looks up every widget in rootView.
		inItView();
	}
	
	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView() {

		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		// The right title area is hidden and gets no click listener on this screen.
		titleRightLayout.setVisibility(View.GONE);
		titleName = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		
		usernameInput = (EditText)rootView.findViewById(MResource.getIdByName(activity, "id", "et_username"));
		codeInput = (EditText)rootView.findViewById(MResource.getIdByName(activity, "id", "et_code"));
		passwordInput = (EditText)rootView.findViewById(MResource.getIdByName(activity, "id", "et_pwd"));
		confirmPasswordInput = (EditText)rootView.findViewById(MResource.getIdByName(activity, "id", "et_doubpwd"));
		forgetButton = (Button)rootView.findViewById(MResource.getIdByName(activity, "id", "forgetPassword"));
		sendCodeButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "btn_send_code"));
		
		titleName.setText("忘记密码");
		
		titleLeftLayout.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Clicks are routed by comparing view ids, so the three clickable views need distinct ids.
		if (v.getId() == titleLeftLayout.getId()) {
			activity.finish();
		}else if(v.getId() == sendCodeButton.getId()){
			if(!ToolsUtil.isNotNull(usernameInput.getText().toString())) {
				Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog shown here is closed by the SMS callback on either outcome.
			DialogUtil.showDialog(activity, "验证码发送中...");
			get_MSG_Code(activity,"2",usernameInput.getText().toString(),sendCodeButton);
		}else if(v.getId() == forgetButton.getId()){
			// Fields are checked in order, and the first empty one stops with a toast. The request
			// is sent only when all four are non-empty and the two passwords match.
			if(!ToolsUtil.isNotNull(usernameInput.getText().toString())) {
				Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!ToolsUtil.isNotNull(codeInput.getText().toString())) {
				Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!ToolsUtil.isNotNull(passwordInput.getText().toString())) {
				Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!ToolsUtil.isNotNull(confirmPasswordInput.getText().toString())) {
				Toast.makeText(activity, "确认密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
				Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			// This dialog is closed by the reset callback only when it gets a non-null result.
			DialogUtil.showDialog(activity, "正在找回密码...");
			forgetPassword(activity,usernameInput.getText().toString() ,codeInput.getText().toString(),passwordInput.getText().toString());
		}
	}



	public void forgetPassword(final Context context, final String usernameInput, final String codeInput, final String passwordInput){
		// The store call takes the password before the code, while this method takes the code
		// first, so the arguments are swapped here.
		UserLoginStore.resetPasswordByMobile(context, usernameInput, passwordInput, codeInput, new MeForGotPasswordView$3(this, context));
	}
	
	public void get_MSG_Code(final Context context,String flag,String et_mobile,Button button) {

		// The button travels to the callback so a successful send can start its countdown.
		UserLoginStore.sendSmsCode(context, et_mobile, flag, new MeForGotPasswordView$1(this, button, context));
	}
	
	// Starts the 60 second resend countdown on the given button
	static void startCountDown(Button button){
		// Each call creates and starts a separate timer.
		new MeForGotPasswordView$2(60000L, 1000L, button).start();
	}

}
