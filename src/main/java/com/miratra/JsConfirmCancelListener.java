/*
 * Answers a page's confirm() dialog with false when Cancel is pressed, by cancelling the JsResult
 * it was built with, so the page's script resumes.
 */
package com.miratra;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel on a confirm dialog: cancel() makes the page's confirm() call return false. chromeClient
 * is held but not used.
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The pending answer; it is resolved once, on the click, and never confirmed here.
	 */
	private final JsResult result;
final BrowserChromeClient chromeClient;
	JsConfirmCancelListener(BrowserChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

}
