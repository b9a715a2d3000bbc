/*
 * Activity that shows a CardView and registers itself with ActivityTaskManager under its name.
 * When a list extra is present, it fills the view from the intent's list, type and selected-money
 * extras.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.bean.CardBean;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.CardView;

import java.util.ArrayList;

public class CardActivity extends BaseActivity{
	
	private CardView cardView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		cardView = new CardView(this);
		showView(cardView.getContentView());
		ActivityTaskManager.getInstance().putActivity("CardActivity", this);
		// Without a list extra the view is shown with no data set; type and selectmoney are null
		// when their extras are absent.
		if (getIntent().getSerializableExtra("list") != null) {
			ArrayList<CardBean> list = (ArrayList<CardBean>) getIntent().getSerializableExtra("list");
			String selectmoney = getIntent().getStringExtra("selectmoney");
			String type = getIntent().getStringExtra("type");
			cardView.setList(list, type, selectmoney);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("CardActivity");
		// 如果没有未关闭的Activity，显示浮点窗口
		if (ActivityTaskManager.getInstance().size() > 0) {
			// Other registered activities remain, so the float window stays hidden; when this was
			// the last one, FloatWindow decides visibility itself.
			FloatWindow.hide();
		} else {
			FloatWindow.updateVisibility();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back=false;
		// Only the first back-key event finishes; auto-repeated back events and all other keys go
		// to the default handling.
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
