/*
 * Private constants holding the endpoints for plain recharge, combined payment and order creation.
 */
package com.game.sdk.pay;

public final class PayUrls {
	
	//普通充值
	private static String payUrl = "http://sdk.vendor.example/sdk/pay.php";
	//组合支付
	private static String payCombineUrl = "http://sdk.vendor.example/sdk/payCombine.php";
	//订单创建
	private static String createOrderUrl = "http://sdk.vendor.example/sdkorder/game/create.php";
	
}
