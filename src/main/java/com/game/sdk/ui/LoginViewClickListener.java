/*
 * One click listener shared by every login-screen view. Each view it creates gets this same object
 * through setOnClick, so all of their buttons route back here. A click is matched by comparing the
 * view's id with ids looked up by name, and the first matching branch swaps the activity's
 * content, starts the forgot-password activity or goes back.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.view.View;

import com.game.sdk.util.MResource;
import com.game.sdk.view.OneRegisterUser;
import com.game.sdk.view.RegisterView;
import com.game.sdk.view.UserRegisterView;

/**
 * 登录界面各页之间的切换：手机登录、手机注册、账号注册、一键注册、找回密码、返回
 */
public class LoginViewClickListener implements View.OnClickListener {

	private final LoginActivity activity;

	public LoginViewClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	private boolean is(View v, String name) {
		return v.getId() == MResource.getIdByName(activity, "id", name);
	}

	@Override
	public void onClick(View v) {
		if (is(v, "ll_tellogin_back")) {
			activity.showTelLogin("");
		} else if (is(v, "ll_telregister_back")) {
			RegisterView registerView = new RegisterView(activity, LoginActivity.loginListener);
			registerView.setOnClick(this);
			activity.showView(registerView.getContentView());
		} else if (is(v, "tv_register") || is(v, "ll_user_register_goin")) {
			UserRegisterView userRegisterView = new UserRegisterView(activity);
			userRegisterView.setOnClick(this);
			activity.showView(userRegisterView.getContentView());
		} else if (is(v, "iv_register") || is(v, "tv_oneregister") || is(v, "ll_user_oneregister_goin")) {
			// The one-click registration view is placed into the activity through RegisterBinder
			// and RegisterContainer, not through showView like the other views.
			OneRegisterUser oneRegisterUser = new OneRegisterUser(activity, LoginActivity.loginListener);
			oneRegisterUser.setOnClick(this);
			new RegisterBinder(new RegisterContainer(activity), oneRegisterUser).bind();
		} else if (is(v, "btn_forget")) {
			activity.startActivity(new Intent(activity, MeForgotPasswordActivity.class));
		} else if (is(v, "ll_back_user_login") || is(v, "ll_usermsg_back") || is(v, "rl_oneregister_back_login")) {
			activity.goBack();
		}
	}
}
