// Stand-in for the SwiftPass SDK's RequestMsg: one WeChat H5 payment request (amount, token, trade number, type).
package com.switfpass.pay.bean;

import java.io.Serializable;

public class RequestMsg implements Serializable {
	private double money;
	private String tokenId;
	private String outTradeNo;
	private String tradeType;

	public void setMoney(double money) {
		this.money = money;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getTokenId() {
		return tokenId;
	}
}
