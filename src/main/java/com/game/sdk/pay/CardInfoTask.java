/*
 * Network task whose response string goes to Util.netResponseCommHandler under the cardinfo tag.
 * That call also gets the context and listener given at construction, plus the arguments 1 and
 * false.
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class CardInfoTask extends NetTask {
	
	private final Context context;
	private final InitListener callback;
	
	CardInfoTask(Context context, InitListener callback) {
		this.context = context;
		this.callback = callback;
	}

	private void deliverResult(String response) {
		boolean fallback = false;
		Util.netResponseCommHandler(context, "cardinfo", 1, response, fallback, callback);
	}
	
	/**
	 * Runs after the background request; the result is cast to String, so the task must produce a
	 * String or null.
	 */
	protected void onPostExecute(Object object) {
		boolean fallback = false;
		String response = (String) object;
		Util.netResponseCommHandler(context, "cardinfo", 1, response, fallback, callback);
	}
}
