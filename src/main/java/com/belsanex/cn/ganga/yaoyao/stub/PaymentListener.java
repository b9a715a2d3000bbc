package com.belsanex.cn.ganga.yaoyao.stub;

import android.util.Log;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * Maps channel payment results onto the callback of the charger's current PayInfo.
 */
final class PaymentListener  implements OnPaymentListener {

	private ChargerImpl charger;
	
	
	PaymentListener(ChargerImpl charger) {
		this.charger = charger;
	}
	
	@Override
	public void paymentSuccess(PaymentCallbackInfo info) {
		PayInfo cmd = charger.payInfo;
		if (cmd.payCallback != null) {
			cmd.payCallback.onSuccess("pay success");	
		}
		Log.e(charger.logTag, "pay success");
	}


	@Override
	public void paymentError(PaymentErrorMsg error) {
		// The code and message reach only the log; the callback always gets "pay failed".
		int code = error.code;
		String msg = error.msg;
		PayInfo cmd = charger.payInfo;
		if (cmd.payCallback != null) {
			cmd.payCallback.onFailed("pay failed");	
		}
		Log.e(charger.logTag, "pay failed " + code + " " + msg);		
	}
}
