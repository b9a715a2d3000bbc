/*
 * Click handler that closes a SafeTipsPopupWindow and then finishes the activity the popup was
 * built with.
 */
package com.game.sdk.popwindow;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private SafeTipsPopupWindow popWindow;

	DismissClickListener(SafeTipsPopupWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public final void onClick(View v) {
		popWindow.dismiss();
		popWindow.context.finish();
	}

}
