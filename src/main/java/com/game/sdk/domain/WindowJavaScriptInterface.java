/*
 * Keeps the activity it was built with for as long as the object lives.
 */
package com.game.sdk.domain;

import android.app.Activity;

/**
 * 网页中调用的js对象 "yyjyou"
 */
public class WindowJavaScriptInterface {
	private Activity activity;

	public WindowJavaScriptInterface(Activity activity) {
		this.activity = activity;
	}
}
