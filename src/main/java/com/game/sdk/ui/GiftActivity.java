/*
 * Activity that shows a GiftView and registers with ActivityTaskManager. On destruction it hides
 * the float window while other registered activities remain, or lets FloatWindow update its
 * visibility otherwise.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.GiftView;

public class GiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		// 礼包
		GiftView giftView = new GiftView(this);
		showView(giftView.getContentView());

		ActivityTaskManager.getInstance().putActivity("GiftActivity", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("GiftActivity");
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
		// A held back key finishes only on its first event; repeats and other keys fall through to
		// the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			Log.i("", "true");
			finish();
			back=true;
		}else{
			back=super.onKeyDown(keyCode, event);
		}
		return back;
	}
}
