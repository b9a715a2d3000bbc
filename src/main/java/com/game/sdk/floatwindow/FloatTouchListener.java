/*
 * Drives dragging and tapping of the floating icon. Every touch event first re-expands a collapsed
 * icon and moves the overlay so the icon stays centred under the finger. On release, a short move
 * counts as a tap that toggles FloatActivity and hides the overlay. A longer move docks the icon
 * to the nearer side through moveToEdge. Press and release positions are stored on the FloatWindow
 * for that comparison and for docking.
 */
package com.game.sdk.floatwindow;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.game.sdk.util.MResource;

final class FloatTouchListener implements View.OnTouchListener {
	private FloatWindow floatWindow;

	FloatTouchListener(FloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (this.floatWindow.collapsed) {
			this.floatWindow.expandFromEdge(this.floatWindow.floatIcon);
		}

		FloatWindow.layoutParams.alpha = 10.0F;

		// Centres horizontally: with rawX 300 and an icon measured 100 pixels wide, x becomes 250.
		FloatWindow.layoutParams.x = ((int) event.getRawX() - this.floatWindow.floatIcon
				.getMeasuredWidth() / 2);

		Log.i("FloatActivity", "RawX" + event.getRawX());
		Log.i("FloatActivity", "X" + event.getX());
		Log.i("FloatActivity", "Width:"
				+ this.floatWindow.floatIcon.getMeasuredWidth());

		// Vertical centring also subtracts a fixed 25 pixels.
		FloatWindow.layoutParams.y = ((int) event.getRawY()
				- this.floatWindow.floatIcon.getMeasuredHeight() / 2 - 25);
		Log.i("FloatActivity", "RawY" + event.getRawY());
		Log.i("FloatActivity", "Y" + event.getY());

		FloatWindow.windowManager.updateViewLayout(FloatWindow.floatView,
				FloatWindow.layoutParams);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录按下位置
			this.floatWindow.downX = (int) event.getRawX();
			this.floatWindow.downY = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			// 记录松开位置
			this.floatWindow.lastX = ((int) event.getRawX() - this.floatWindow.floatIcon
					.getMeasuredWidth() / 2);
			this.floatWindow.lastY = ((int) event.getRawY()
					- this.floatWindow.floatIcon.getMeasuredHeight() / 2 - 25);

			int upX = (int) event.getRawX();
			int upY = (int) event.getRawY();

			// 上次按下与松开之间的差值
			int distanceX = upX - this.floatWindow.downX;
			int distanceY = upY - this.floatWindow.downY;

			// 获取两个点之间距离
			int distX = Math.abs(distanceX);
			int distY = Math.abs(distanceY);
			// 如果两个点之间距离小于20 执行点击事件
			if (distX < 20 && distY < 20) {
				FloatWindow.toggleFloatActivity(FloatWindow.appContext);
				FloatWindow.hide();
				this.floatWindow.floatIcon.setImageResource(MResource
						.getIdByName(FloatWindow.appContext, "drawable", "floating_view_icon_normal"));
			} else {
				this.floatWindow.itemLayout.setVisibility(View.GONE);
				// 否则执行贴边缘事件
				this.floatWindow.moveToEdge();

			}
			break;
		}
		// Consuming every event keeps the icon's own click handling from running.
		return true;
	}
}
