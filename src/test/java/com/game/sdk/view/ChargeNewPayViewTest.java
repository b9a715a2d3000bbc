/*
 * Calls the pay view's handler with a message carrying no Alipay answer and checks that the static
 * payment listener gets an error. The error carries code 88888888, the amount from the page's
 * "calculation" extra and a fixed text. It builds a bare activity with that extra so the view can
 * read the amount.
 */
package com.game.sdk.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.ui.ChargeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How the pay page reads Alipay's answer: no answer at all is 88888888 to the game. */
@RunWith(RobolectricTestRunner.class)
public class ChargeNewPayViewTest {

	@Test
	public void alipayAnswerParsing() {
		StringBuilder got = new StringBuilder();
		// Each callback appends one line ending in ";", so the final string shows which callback
		// ran and how often.
		ChargeNewActivity.paymentListener = new OnPaymentListener() {
			public void paymentSuccess(PaymentCallbackInfo i) {
				got.append("ok ").append(i.money).append(' ').append(i.msg).append(';');
			}

			public void paymentError(PaymentErrorMsg e) {
				got.append(e.code).append(' ').append(e.money).append(' ').append(e.msg).append(';');
			}
		};
		// The view reads the amount from this extra, and it shows up as 6.5 in the error.
		Intent intent = new Intent().putExtra("calculation", "6.5");
		FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		ChargeNewPayView view = new ChargeNewPayView(page);
		// Message 1000 with a null payload is the Alipay answer arriving empty.
		view.handler.handleMessage(Message.obtain(null, 1000, null));
		assertEquals("88888888 6.5 无法判别充值是否成功！具体请查看后台数据;", got.toString());
	}
}
