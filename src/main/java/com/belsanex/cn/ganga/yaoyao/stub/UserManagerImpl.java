package com.belsanex.cn.ganga.yaoyao.stub;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.yaoyao.config.ConfigLoader;

/**
 * Bridges channel login to the listener from setUserListener; events are dropped while none is
 * set.
 */
public final class UserManagerImpl  implements IUserManager, SFOnlineLoginListener {

	private SFOnlineLoginListener userListener;

	String logTag = "sfwarning";

	/**
	 * Static flag read by ActivityStubImpl.onResume to decide whether to show the float view.
	 */
	public static boolean loggedIn = false;
	/**
	 * 发起登录
	 */
	@Override
	public final void login(Activity activity, Object customParams) {

		// isEnabled is true when the config flag is 0, including when no config file could be
		// read.
		ActivityStubImpl.sdk.showLogin(activity,ConfigLoader.getInstance().isEnabled(), new LoginCallback(this, activity));
	}

	@Override
	public final void logout(Activity activity, Object customParams) {
		// The listener is told before loggedIn is cleared and the float view removed.
		onLogout("logout");
		loggedIn = false;
		ActivityStubImpl.sdk.removeFloatView();
		Log.e(logTag, "logout success");
	}

	@Override
	public final void setUserListener(Activity activity, SFOnlineLoginListener userListener) {
		this.userListener = userListener;
	}

	@Override
    public final void onLogout(Object customParams) {
		if(userListener != null)
			userListener.onLogout(customParams);
	}

	@Override
    public final void onLoginSuccess(SFOnlineUser user, Object customParams) {
		if(userListener != null)
			userListener.onLoginSuccess(user, customParams);
	}

	@Override
    public final void onLoginFailed(String error, Object customParams) {
		if(userListener != null)
			userListener.onLoginFailed(error, customParams);
	}
}
