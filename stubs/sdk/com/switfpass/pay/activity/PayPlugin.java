// Stand-in for the SwiftPass SDK's PayPlugin: the WeChat H5 pay page, an activity started for result on the
// caller. Its user does not pay: it returns resultCode "fail" unless a test's own call sets userPays. A paid
// order's token is also told to the merchant's server through notifyMerchant (set by the host stand-in).
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

import java.util.function.Consumer;

public class PayPlugin extends Activity {
	/** Set only by a test: the user pays the next orders. */
	public static volatile boolean userPays;
	/** SwiftPass's notice to the merchant's server: gets the token id of each paid order. */
	public static volatile Consumer<String> notifyMerchant;

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		Intent intent = new Intent(activity, PayPlugin.class);
		intent.putExtra("msg", msg);
		activity.startActivityForResult(intent, 0x5701);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RequestMsg msg = (RequestMsg) getIntent().getSerializableExtra("msg");
		boolean paid = userPays && msg != null && msg.getTokenId() != null && msg.getTokenId().length() > 0;
		if (paid && notifyMerchant != null) {
			notifyMerchant.accept(msg.getTokenId());
		}
		setResult(RESULT_OK, new Intent().putExtra("resultCode", paid ? "success" : "fail"));
		// This stub finishes at once and shows no page, whereas SwiftPass's plugin opens the
		// WeChat H5 pay page and waits for the user.
		finish();
	}
}
