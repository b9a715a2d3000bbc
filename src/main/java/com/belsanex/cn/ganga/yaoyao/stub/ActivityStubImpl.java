package com.belsanex.cn.ganga.yaoyao.stub;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.YTSDKManager;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.yaoyao.config.ConfigLoader;

/**
 * Forwards activity lifecycle events to the channel SDK.
 */
public final class ActivityStubImpl  implements IActivityStub {

	/**
	 * 渠道SDK管理器
	 */
	public static YTSDKManager sdk;
	
	public final void applicationInit(Activity self) {
	}

	public final void applicationDestroy(Activity self) {
	}

	public final void onCreate(Activity self) {
		// sdk is set only here; onStop, onResume and the other stub classes dereference it, so
		// onCreate must run first.
		sdk = YTSDKManager.getInstance(self);
		sdk.setIsPortrait(ConfigLoader.getInstance().portrait);
	}

	public final void onStop(Activity self) {
		sdk.removeFloatView();
	}

	public final void onDestroy(Activity self) {
	}

	public final void onNewIntent(Intent intent) {
	}

	public final void onResume(Activity self) {
		// The float view reappears on resume only after a successful login.
		if (UserManagerImpl.loggedIn) {
			sdk.showFloatView();
		}
	}

	public final void onPause(Activity self) {
	}

	public final void onActivityResult(Activity self, int requestCode, int resultCode, Intent data) {
	}

	public final void onRestart(Activity self) {
	}

}
