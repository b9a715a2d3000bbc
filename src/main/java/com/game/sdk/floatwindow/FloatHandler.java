/*
 * Runs the delayed collapse of the floating icon. When message 1 arrives, it tucks the icon half
 * off the side it is docked on, hides the menu items and pushes the current layout params to the
 * window manager.
 */
package com.game.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FloatHandler extends Handler {
	private FloatWindow floatWindow;

	FloatHandler(FloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// moveToEdge posts message 1 three seconds after docking; other message codes do nothing.
		case 1:
			if (this.floatWindow.dockedLeft) {
				this.floatWindow.collapseToEdge(this.floatWindow.floatIcon,
						true);
			} else {
				this.floatWindow.collapseToEdge(this.floatWindow.floatIcon,
						false);
			}
			this.floatWindow.itemLayout.setVisibility(View.GONE);
			// destroy sets floatView to null, so a message arriving after that skips the layout
			// update.
			if((FloatWindow.windowManager!=null)&&(FloatWindow.floatView!=null)){
			FloatWindow.windowManager.updateViewLayout(
					FloatWindow.floatView, FloatWindow.layoutParams);
			}
			break;

		}
	}

}
