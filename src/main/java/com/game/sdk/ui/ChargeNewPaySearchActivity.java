/*
 * Activity that shows a ChargeNewPaySearchView, closes when touched outside, and registers itself
 * with ActivityTaskManager. On destruction it unregisters, then hides the float window while other
 * registered activities remain, or lets FloatWindow update its visibility when none do.
 */
package com.game.sdk.ui;

import android.os.Bundle;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.ChargeNewPaySearchView;

public class ChargeNewPaySearchActivity extends BaseActivity {
	private ChargeNewPaySearchView searchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		searchView=new ChargeNewPaySearchView(this);
		showView(searchView.getContentView());
		ActivityTaskManager.getInstance().putActivity("ChargeNewPaySearchActivity", this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("ChargeNewPaySearchActivity");
		// 如果没有未关闭的Activity，显示浮点窗口
		if (ActivityTaskManager.getInstance().size() > 0) {
			FloatWindow.hide();
		}else{
			FloatWindow.updateVisibility();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
