/*
 * Answers a page's confirm() dialog with true when OK is pressed, by confirming the JsResult it
 * was built with, so the page's script resumes.
 */
package com.miratra;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK on a confirm dialog: confirm() makes the page's confirm() call return true. chromeClient is
 * held but not used.
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {
	/**
	 * The pending answer; it is resolved once, on the click, and never cancelled here.
	 */
	private final JsResult result;
final BrowserChromeClient chromeClient;
	JsConfirmOkListener(BrowserChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
