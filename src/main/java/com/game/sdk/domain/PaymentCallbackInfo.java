/*
 * Amount and message handed to OnPaymentListener.paymentSuccess.
 */
package com.game.sdk.domain;

/**
 * 支付成功回调信息
 */
public class PaymentCallbackInfo {

    public double money;
    public String msg;
}
