/*
 * WebView chrome client for the in-app browser that shows JavaScript alert and confirm as native
 * dialogs titled by the page's origin, and copies each received page title into the activity's
 * title view.
 */
package com.miratra;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URL;

class BrowserChromeClient extends WebChromeClient {
	final MyWebBrowserActivity activity;

	public BrowserChromeClient(MyWebBrowserActivity activity) {
		super();
		this.activity = activity;
	}

	private String toHostUrl(String originUrl) {
		String hostUrl = originUrl;
		try {
			URL url = new URL(originUrl);
			String host = url.getHost();
			if (host != null && !TextUtils.isEmpty(host)) {
				hostUrl = url.getProtocol() + "://" + host;
			}else if(originUrl.startsWith("file:")){
				 String fileName = url.getFile();
				 if(fileName != null && !TextUtils.isEmpty(fileName))
					 hostUrl = fileName;
			}
		} catch (Exception e) {
		}
		return hostUrl;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		String title = toHostUrl(url);

		// Not cancelable, so the page's JavaScript call waits until a button is pressed; returning
		// true tells WebView this client handles the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
				.setCancelable(false).create().show();

		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		String title = toHostUrl(url);

		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result))
				.setCancelable(false).create().show();

		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.titleView.setText(title);
		super.onReceivedTitle(view, title);
	}
}
