/*
 * Click listener that closes the owning browser activity by calling its closeBrowser method.
 */
package com.miratra;

import android.view.View;

class BrowserBackListener implements View.OnClickListener {
	final MyWebBrowserActivity activity;

	BrowserBackListener(MyWebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeBrowser();
	}
}
