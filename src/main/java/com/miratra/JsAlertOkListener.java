/*
 * Answers a page's alert() when the dialog's button is pressed, by confirming the JsResult it was
 * built with, so the waiting page script goes on.
 */
package com.miratra;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK on an alert: confirm() lets the page resume. chromeClient is held but not used here.
 */
class JsAlertOkListener implements DialogInterface.OnClickListener {
	/**
	 * The pending answer; until it is confirmed or cancelled, the page's script keeps waiting.
	 */
	private final JsResult result;
final BrowserChromeClient chromeClient;
	JsAlertOkListener(BrowserChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
