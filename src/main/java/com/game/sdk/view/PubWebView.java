/*
 * Shows a web page inside the SDK activity, using the address and title from the launching intent.
 * The constructor inflates the layout, reads the extras, binds the views and the JavaScript
 * bridge, then installs the page callbacks and starts the first load. Because of that order, url
 * and title must be filled before inItData runs. Before each load, syncCookie clears the cookie
 * store and writes the two session cookies for the current url. Back presses step through the
 * WebView history first; once it is exhausted, startlast picks a follow-up screen by title and
 * finishes the activity.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.WindowJavaScriptInterface;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.MeVipActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;

/**
 * 公共网页界面
 */
public class PubWebView extends BaseView {
	WebView webView;
	private RelativeLayout titleLeft;
	private RelativeLayout titleRight;
	private TextView titleName;
	private Intent intent;
	/**
	 * Both default to empty and are replaced only by non-null intent extras, so a missing title
	 * later matches none of the titles checked in startlast.
	 */
	private String url = "";
	private String title = "";
	private boolean loaded;
	private boolean portrait;
	Activity activity;

	public PubWebView(Activity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// True only for the portrait configuration; any other orientation counts as landscape when
		// passed to setViewHeight.
		portrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout",
				"new_webview_landscape"), null);
		setViewHeight(activity, portrait);
		setTitlebackground(activity);
		// Must run before inItView and inItData, because inItData shows title and loads url from
		// the fields this call fills.
		getIntent();
		inItView();
		inItData();
	}

	/**
	 * 根据网络状态设置缓存模式
	 * 
	 * @param webview
	 */
	static void applyCacheMode(WebView webview) {
		// Online pages use the normal cache rules; offline, cached copies are served even when
		// stale, so pages seen before still open.
		if (NetworkImpl.isNetWorkConneted(webview.getContext())) {
			webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// Use cache normally, reuse it even it expires.
			webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void back() {
		if (null != webView){
			if (webView.canGoBack()) {
			/** 设置加载的模式 */
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.goBack();
		} else {
			startlast();
		}
		}else{
			startlast();
		}
	}

	public void getIntent() {
		intent = activity.getIntent();
		if (intent != null) {
			if (intent.getStringExtra("url") != null) {
				url = intent.getStringExtra("url");
			}
			if (intent.getStringExtra("title") != null) {
				title = intent.getStringExtra("title");
			}
		}
	}

	public void inItData() {
		titleName.setText(title);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				syncCookie();
				webView.loadUrl(url);
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				applyCacheMode(webView);
				// A failure while dismissing is only printed, so it never escapes the WebView
				// callback.
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The check keeps repeated page starts, such as redirects, from opening a second
				// dialog while one is already shown.
				if (!DialogUtil.isShowing()) {
				    DialogUtil.showDialog(activity, "加载中...");
				}
			}
		});
		// The first load gets its cache mode and cookies set here, because onPageFinished has not
		// run yet to apply them.
		applyCacheMode(webView);
		syncCookie();
		webView.loadUrl(url);
		webView.requestFocus();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void inItView() {
		titleLeft = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_left_linear"));
		titleName = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right"));
		webView = (WebView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "web_view"));
		webView.getSettings().setJavaScriptEnabled(true);
		// 自动加载图片资源
		webView.getSettings().setLoadsImagesAutomatically(true);
		// 设置web是否可以用缓存
		webView.getSettings().setAppCacheEnabled(false);
		// 开启DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		WindowJavaScriptInterface wjsi = new WindowJavaScriptInterface(activity);
		// Script on any loaded page can call the methods WindowJavaScriptInterface exposes, under
		// the name yyjyou.
		webView.addJavascriptInterface(wjsi, "yyjyou");

		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == titleLeft.getId()) {
			back();
		} else if (v.getId() == titleRight.getId()) {
			activity.finish();
		}

	}

	public void startlast() {
		// Each branch opens a different follow-up screen chosen by the exact title text; a title
		// that matches none of them, such as the empty default, just finishes the activity below.
		if (title.equals("客服通道")||title.equals("专属经理")) {
			Intent intent = new Intent(activity, MeVipActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else if (title.equals("消息") || title.equals("攻略") || title.equals("论坛")||title.equals("客服")) {
			FloatWindow.getInstance(activity);
			FloatWindow.openFloatActivity(activity);
	    }else if (title.equals("我的消息")){
			FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);
		}
		activity.finish();
	}

	public void syncCookie() {
		String SessionId = YTSDKManager.preferencesUtil.getStringValue(YTAppService.sessionIdKey, "");
		try {
			CookieSyncManager.createInstance(activity);
			CookieManager cookieManager = CookieManager.getInstance();
			// Every cookie in the shared store is removed first, so any cookie a page set earlier
			// is lost each time this runs and only the two session cookies below remain.
			cookieManager.removeAllCookie();
			cookieManager.setAcceptCookie(true);//设置是否允许WebView使用Cookies
			// Cookies are attached to the url read from the intent, not to the address currently
			// being navigated to.
			String originurl =url;
				cookieManager.setCookie(originurl, "JSESSIONID="+ SessionId +"; domain=app.gamesdk.example; path=/");
				Logger.msg("cookie="+"JSESSIONID=***; domain=app.gamesdk.example; path=/");
				cookieManager.setCookie(originurl, "HUOSHUID=" + GetDataImpl.PHPSESSID + "; domain=app.gamesdk.example; path=/");
			cookieManager.getCookie(originurl);
			// sync pushes the new cookies out before the following loadUrl; any exception from the
			// cookie calls is printed and the load goes on without them.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
