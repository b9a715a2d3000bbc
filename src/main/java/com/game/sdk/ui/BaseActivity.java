/*
 * Base activity that lets one window show a stack of views. showView pushes a view and makes it
 * the content, and goBack pops back to the previous view or finishes the activity at the bottom.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 进行中的View
	private Stack<View> viewStack = new Stack<View>();

	protected final void goBack() {

		// With one view or an empty stack there is nothing to return to, so the activity is
		// finished instead.
		if (viewStack.size() > 1) {
			// 当前界面不是第一层
			// 退出当前界面
			View quitView = viewStack.pop();
			quitView.clearFocus();

			// 切换到新的当前界面
			View currentView = viewStack.peek();
			this.setContentView(currentView);
			currentView.requestFocus();

		} else {
			// 当前界面是第一层
			// 按BACK键结束Activity
			finish();
		}
	}

	protected final void showView(View currentView) {

		if (viewStack.size() > 0) {
			View previousView = viewStack.peek();
			previousView.clearFocus();
		}

		viewStack.push(currentView);
		this.setContentView(currentView);
		currentView.requestFocus();

	}

	public final Boolean isRootPage() {
		if (this.viewStack.size() > 1) {
			return false;
		} else {
			return true;
		}
	}

}
