package com.game.sdk.floatwindow;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.util.DialogUtil;

final class FloatLoadingClient extends WebViewClient {
	private FloatWebActivity activity;

	FloatLoadingClient(FloatWebActivity paramFloatWebActivity) {
		this.activity = paramFloatWebActivity;
	}

	@Override
	public final void onPageFinished(WebView paramWebView,
			String paramWebViewString) {
		super.onPageFinished(paramWebView, paramWebViewString);
		this.activity.base_init(this.activity.webView);
		try {
			DialogUtil.dismissDialog();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		this.activity.pageLoaded = true;
	}

	@Override
	public final void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {
		super.onPageStarted(paramWebView, paramString, paramBitmap);
		if (!DialogUtil.isShowing()) {
			this.activity.pageLoaded = false;
			DialogUtil.showDialog(this.activity, "加载中...");
		}
	}
}
