/*
 * Login screen that shows a LoginView, or finishes with a network-failure toast when no network is
 * available. It can push a phone-login view on top; back steps down through those views and
 * reports code 2 to loginListener when leaving the first one.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.shareprefreneces.SharedPreferencesHelper;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Util;
import com.game.sdk.view.LoginView;
import com.game.sdk.view.TelLoginView;

public class LoginActivity extends BaseActivity {
	/**
	 * 登录侦听器
	 */
	public static OnLoginListener loginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 登录视图
		ActivityTaskManager.getInstance().removeActivity(
				"LoginActivity");
		if (!SharedPreferencesHelper.isNetworkAvailable(getApplicationContext())) {
			this.finish();
			Util.showNetFailToast(LoginActivity.this, "", null);
		} else {
			LoginView loginView = new LoginView(this, loginListener);

			loginView.setRegisterOnClick(clickListener);

			showView(loginView.getContentView());

		}
	}

	public final void showTelLogin(String tel) {
		TelLoginView loginView = new TelLoginView(this, loginListener, tel);

		showView(loginView.getContentView());
		loginView.setOnClick(clickListener);
	}

	@Override
	public void onBackPressed() {
		if (!isRootPage()) {
			goBack();
		} else {

			// At the root, goBack finishes the activity before the error is reported.
			goBack();
			LoginErrorMsg errorMsg = new LoginErrorMsg(2,
					"");
			loginListener.loginError(errorMsg);
		}
	}

	/**
	 * Initialised when the activity is constructed, so it is already set when onCreate passes it
	 * to the login view.
	 */
	View.OnClickListener clickListener = new LoginViewClickListener(this);
}
