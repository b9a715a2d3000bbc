/*
 * Password-change screen. The constructor inflates the layout and finds the three password fields,
 * the update button and the two title buttons, all routed to onClick. Pressing update runs
 * validateInput. Only when it passes does a loading dialog appear and the old and new passwords go
 * to UserLoginStore.updatePassword. On success the screen closes and the server message is
 * toasted. On failure the message is toasted and the screen stays open for another try.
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
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

public class MeUpdataPasswordView extends BaseView{
	Activity activity;
	private boolean portrait;
	private Button updateButton;
	private RelativeLayout titleLeft;
	private RelativeLayout titleRight;
	private TextView titleText;
	
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private RelativeLayout titleContainer;
	
	@Override
	public View getContentView() {
		return rootView;
	}

	public MeUpdataPasswordView(Activity activity) {
		this.activity = activity;
		layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		rootView = layoutInflater.inflate(MResource
				.getIdByName(activity, "layout", "new_updatepassword_portrait"), null);
		setViewHeight(this.activity, portrait);
		setTitlebackground(this.activity);
		inItView();
		inItData();
		
	}
	
	public void getData()
	{
	}
	
	public void inItData()
	{
		titleText.setText("修改密码");

	}
	
	public void inItView()
	{
		titleLeft = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_left_linear"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
		
		oldPassword = (EditText) rootView.findViewById(MResource.getIdByName(
				activity, "id", "oldpassword"));
		newPassword = (EditText) rootView.findViewById(MResource.getIdByName(
				activity, "id", "newpassword"));
		confirmPassword = (EditText) rootView.findViewById(MResource.getIdByName(
				activity, "id", "confirmpassword"));
		
	
		updateButton = (Button) rootView.findViewById(MResource.getIdByName(
				activity, "id", "update"));
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		updateButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == titleLeft.getId()) {
			FloatWindow.showFloat(activity);
			FloatWindow.closeFloatActivity(activity);
			activity.finish();

		} else if (v.getId() == titleRight.getId()) {
			activity.finish();
		} else if (v.getId() == updateButton.getId()) {
			// Validation runs before the dialog, so rejected input only shows a toast and no
			// spinner.
			boolean pd=validateInput();
			if (pd) {
				DialogUtil.showDialog(activity, "加载中...");
				updatePassword(activity,oldPassword.getText().toString(), newPassword.getText().toString(),confirmPassword.getText().toString());
			}

		}
	}
	
	/**
	 * Checks run in order and the first failure toasts and returns false. Only the new password is
	 * checked for emptiness, so an empty old password passes. Length counts characters: "12345"
	 * (5) is rejected and "123456" (6) passes. Match checks use exact, case-sensitive equals, so
	 * "Abc123" and "abc123" count as different.
	 */
	private boolean validateInput() {
		if (!ToolsUtil.isNotNull(newPassword.getText().toString())) {
			Toast.makeText(activity, "请填写密码", Toast.LENGTH_SHORT).show();
			return false;
		}else if (newPassword.getText().toString().length()<6) {
			Toast.makeText(activity, "密码必须大于6位", Toast.LENGTH_SHORT).show();
			return false;
		}else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
			Toast.makeText(activity, "二次密码输入不一致", Toast.LENGTH_SHORT).show();
			return false;
		}else if (newPassword.getText().toString().equals(oldPassword.getText().toString())) {
			Toast.makeText(activity, "新密码不能与旧密码一样", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			return true;
		}
	}


	/**
	 * Only oldPwd and newPwd reach the server call; the confirmation has already been compared in
	 * validateInput.
	 */
	public void updatePassword(final Context context, String oldPwd,
			String newPwd, String ConfirmPwd) {
		UserLoginStore.updatePassword(context, oldPwd, newPwd, new InitListener() {
			
			@Override
			public void onInitSuccess(ResultCode resultCode) {

				if (resultCode != null) {

					// Dismisses the dialog, then restores the floating window and closes the float
					// activity, as the left title button does, before finishing. The toast is
					// built from the passed context after finish().
					DialogUtil.dismissDialogOnly();
					FloatWindow.showFloat(activity);
					FloatWindow.closeFloatActivity(activity);
					activity.finish();
					Toast.makeText(context, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
				
				
			}
			
			@Override
			public void onInitFail(ResultCode resultCode) {

				// The message is toasted only when a result is present, but the dialog is
				// dismissed either way, leaving the fields in place to edit.
				if (resultCode != null) {

					Toast.makeText(activity, resultCode.msg,Toast.LENGTH_SHORT).show();
				}
				DialogUtil.dismissDialogOnly();

			}
		});
	}

}
