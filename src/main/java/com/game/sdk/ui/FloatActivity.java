/*
 * Activity that shows a FloatView and exposes the running instance through the static current
 * field. On creation it fetches CMS information if YTAppService has none yet.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTAppService;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.FloatView;
import com.game.sdk.view.LoginView;

public class FloatActivity extends BaseActivity {

	/**
	 * 获得Activity实例
	 */
	public static FloatActivity current = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setFinishOnTouchOutside(true);

		// 浮点视图
		current = this;
		FloatView rootView = new FloatView(this);
		showView(rootView.getContentView());

		ActivityTaskManager.getInstance().putActivity("FloatActivity", this);
		ensureCmsInfo();

	}

	private void ensureCmsInfo() {
		// 如果没有CMS信息，进行网络取得CMS信息
		if (!YTAppService.hasCmsInfo ) {
			// Fetched each time a FloatActivity is created, for as long as hasCmsInfo stays false.
			LoginView.cmsinfo(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("FloatActivity");
		// Cleared on destroy so current does not keep this finished instance reachable.
		current = null;
		// 如果没有未关闭的Activity，显示浮点窗口
		if (ActivityTaskManager.getInstance().size() > 0) {
			FloatWindow.hide();
		} else {
			FloatWindow.updateVisibility();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back=false;
		// Only a first, non-repeated back press finishes; other keys use the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			finish();
			back=true;
		}else{
			back=super.onKeyDown(keyCode, event);
		}
		return back;
	}
}
