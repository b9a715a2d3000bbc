/*
 * Builds a sized popup on the shared web_browser layout. The constructor only stores the options;
 * onCreate applies them to the window and views and loads the page. onStop gives the engine back
 * its frame rate however the dialog was closed. Page titles reach the top bar through the nested
 * TitleChromeClient.
 */
package com.miratra;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellazo.qipa.R;

import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * In-app browser as a width x height popup over the game (the engine's message 5). Closing it gives
 * the game back its frame rate origFPS.
 */
public class WebBrowserDialog extends Dialog implements View.OnClickListener {
	private final String url;
	private final int width;
	private final int height;
	private final boolean navBarOn;
	private final boolean toolBarOn;
	private final int origFPS;
	private final boolean hideCloseBtn;
	TextView titleView;
	WebView webView;

	/**
	 * width and height are window pixels, e.g. 0.8 of a 1080-pixel-wide screen gives 864; nothing
	 * is built until show() runs onCreate.
	 */
	public WebBrowserDialog(Context context, String url, int width, int height, boolean navBarOn, boolean toolBarOn, int origFPS, boolean hideCloseBtn) {
		super(context);
		this.url = url;
		this.width = width;
		this.height = height;
		this.navBarOn = navBarOn;
		this.toolBarOn = toolBarOn;
		this.origFPS = origFPS;
		this.hideCloseBtn = hideCloseBtn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_browser);
		// Takes pixel sizes; the layout constants MATCH_PARENT (-1) and WRAP_CONTENT (-2) work
		// here too.
		getWindow().setLayout(width, height);
		titleView = (TextView) findViewById(R.id.WebTitle);
		findViewById(R.id.MyLayout_top).setVisibility(navBarOn ? View.VISIBLE : View.GONE);
		findViewById(R.id.MyLayout_bottom).setVisibility(toolBarOn ? View.VISIBLE : View.GONE);
		View closeBtn = findViewById(R.id.BackBtn);
		// With the button hidden, closing is left to the Dialog's own cancel behaviour.
		closeBtn.setVisibility(hideCloseBtn ? View.GONE : View.VISIBLE);
		closeBtn.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new TitleChromeClient(titleView));
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// dismiss leads to onStop, where the frame rate is restored.
		dismiss();
	}

	@Override
	protected void onStop() {
		// Runs on every way out (close button, back key, cancel), so each one restores the game's
		// rate; origFPS 30 gives 1/30 s per frame.
		if (origFPS > 0) Cocos2dxRenderer.setAnimationInterval(1.0 / origFPS);
		super.onStop();
	}

	/** Shows the page title; alerts and confirms keep WebView's own dialogs. */
	static class TitleChromeClient extends WebChromeClient {
		private final TextView titleView;

		TitleChromeClient(TextView titleView) {
			this.titleView = titleView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Called each time the page reports a title, replacing the text shown before.
			titleView.setText(title);
		}
	}
}
