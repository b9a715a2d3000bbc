/*
 * Payment activity that shows a ChargeNewPayView. When a launched activity returns, it reads that
 * activity's resultCode extra to report success or failure for the view's calculation.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Util;
import com.game.sdk.view.ChargeNewPayView;
import com.game.sdk.view.LoginView;

public class ChargeNewPayActivity extends BaseActivity {

	private ChargeNewPayView payView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		payView = new ChargeNewPayView(this);
		showView(payView.getContentView());

		ActivityTaskManager.getInstance().putActivity("ChargeNewPayActivity", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");
		// 如果没有未关闭的Activity，显示浮点窗口
		if (ActivityTaskManager.getInstance().size() > 0) {
			FloatWindow.hide();
		} else {
			FloatWindow.updateVisibility();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result data means no outcome to report, so the activity just closes and unregisters.
		if (data == null) {
			finish();
			ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");
			return;
		}
		String payResult = data.getExtras().getString("resultCode");

		// The comparison ignores case, so "SUCCESS" and "success" both count; a missing or empty
		// value is treated as failure.
		if (!TextUtils.isEmpty(payResult) && payResult.equalsIgnoreCase("success")) {
			// On success the stored user info is refreshed before the success is reported.
			LoginView.getsdkUserInfo(this, "update");

			Util.onNewPayReqSuc("", payView.calculation, this);
		} else {
			Util.onNewPayReqFail("", payView.calculation, this);
			ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");

		}

		// Whatever the outcome, this activity and the recharge screen are both dropped from
		// ActivityTaskManager.
		ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");
		ActivityTaskManager.getInstance()
				.removeActivity("ChargeNewActivity");

		super.onActivityResult(requestCode, resultCode, data);
	}
}
