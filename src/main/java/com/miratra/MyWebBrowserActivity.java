/*
 * Shows a URL in a WebView with JavaScript on, lays out its bars from the launch extras, and gives
 * the game back its frame rate when closed.
 */
package com.miratra;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellazo.qipa.R;

import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * Full-screen in-app browser, started with the extras of the engine's message 6. The top bar shows
 * the page title, the bottom bar closes the browser.
 */
public class MyWebBrowserActivity extends Activity {
	TextView titleView;
	WebView webView;
	private int origFPS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Landscape is forced only when asked; otherwise the orientation the activity already has
		// stays.
		if (extras.getBoolean("useHorizontalScreen"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Zero or missing leaves the game's frame rate untouched on close.
		origFPS = extras.getInt("origFPS");
		setContentView(R.layout.web_browser);
		titleView = (TextView) findViewById(R.id.WebTitle);
		findViewById(R.id.MyLayout_top).setVisibility(extras.getBoolean("navBarOn") ? View.VISIBLE : View.GONE);
		findViewById(R.id.MyLayout_bottom).setVisibility(extras.getBoolean("toolBarOn") ? View.VISIBLE : View.GONE);
		findViewById(R.id.BackBtn).setOnClickListener(new BrowserBackListener(this));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.loadUrl(extras.getString("url"));
	}

	@Override
	public void onBackPressed() {
		// The back key closes the whole browser instead of stepping back through the page history.
		closeBrowser();
	}

	/** Closes the browser and gives the game back its frame rate. */
	void closeBrowser() {
		// The interval is seconds per frame, so origFPS 60 gives 1/60, about 0.0167 s.
		if (origFPS > 0) Cocos2dxRenderer.setAnimationInterval(1.0 / origFPS);
		finish();
	}
}
