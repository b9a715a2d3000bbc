/*
 * Listener passed to YTSDKManager.showPay, which stores it in a static field of ChargeNewActivity.
 */
package com.game.sdk.domain;

/**
 * 支付结果监听
 */
public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
