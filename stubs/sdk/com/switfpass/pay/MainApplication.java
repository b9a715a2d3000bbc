// Stand-in for the SwiftPass (WeChat H5 pay) SDK's MainApplication: the trade-type constant the app passes.
package com.switfpass.pay;

public class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
