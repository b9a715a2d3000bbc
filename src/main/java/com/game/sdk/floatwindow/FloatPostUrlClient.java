/*
 * Keeps in-page navigation as POST requests. A link to the same host with an http or https scheme
 * is reloaded by posting the activity's postData as UTF-8 bytes; any other link goes to the
 * WebView's default handling.
 */
package com.game.sdk.floatwindow;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

final class FloatPostUrlClient extends WebViewClient {
	private FloatWebActivity activity;

	FloatPostUrlClient(FloatWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView,
			String url) {
		// Returning false lets the WebView load the target itself, without the post body.
		if (!isSameHost(webView.getUrl(), url)) {
			return false;
		}
		// Returning true afterwards tells the WebView this client has handled the navigation.
		this.activity.webView.postUrl(url, EncodingUtils.getBytes(
				this.activity.postData.toString(), "UTF-8"));
		return true;
	}

	/**
	 * Only the target's scheme is checked, so an https page matches an http link on the same host;
	 * hosts compare case-insensitively, and a null URL or a missing host gives false.
	 */
	private static boolean isSameHost(String currentUrl, String targetUrl) {
		if (currentUrl == null || targetUrl == null) {
			return false;
		}
		Uri current = Uri.parse(currentUrl);
		Uri target = Uri.parse(targetUrl);
		String scheme = target.getScheme();
		if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return false;
		}
		String currentHost = current.getHost();
		String targetHost = target.getHost();
		return currentHost != null && targetHost != null
				&& currentHost.equalsIgnoreCase(targetHost);
	}
}
