/*
 * Activity hosting a WebView; base_init turns on JavaScript and DOM storage and makes UTF-8 the
 * default encoding for pages that declare none.
 */
package com.game.sdk.floatwindow;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 浮动窗口网页
 */
public class FloatWebActivity extends Activity {
	WebView webView;
	Object postData;
	boolean pageLoaded;

	void base_init(WebView view) {
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setDomStorageEnabled(true);
		view.getSettings().setDefaultTextEncodingName("UTF-8");
	}
}
