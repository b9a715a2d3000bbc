/*
 * Shows a shared loading dialog while a FloatWebActivity page loads and keeps that activity's
 * pageLoaded flag in step. onPageStarted raises the dialog and clears the flag; onPageFinished
 * runs base_init on the activity's web view, dismisses the dialog and sets the flag.
 */
package com.game.sdk.floatwindow;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.util.DialogUtil;

final class FloatLoadingClient extends WebViewClient {
	private FloatWebActivity activity;

	FloatLoadingClient(FloatWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view,
			String url) {
		super.onPageFinished(view, url);
		this.activity.base_init(this.activity.webView);
		// A failing dismiss is only logged, so pageLoaded still becomes true.
		try {
			DialogUtil.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.activity.pageLoaded = true;
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Only one dialog is shown at a time; if one is already up, pageLoaded is left unchanged.
		if (!DialogUtil.isShowing()) {
			this.activity.pageLoaded = false;
			DialogUtil.showDialog(this.activity, "加载中...");
		}
	}
}
