/*
 * Failure code, message and amount handed to OnPaymentListener.paymentError.
 */
package com.game.sdk.domain;

/**
 * 支付失败信息
 */
public class PaymentErrorMsg {

    public int code;
    public String msg;
    public double money;
}
