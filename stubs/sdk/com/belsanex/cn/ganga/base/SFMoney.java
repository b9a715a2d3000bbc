// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

/**
 * An amount of money, kept in fen.
 */
public final class SFMoney {

	private final BigDecimal fen;

	private SFMoney(BigDecimal fen) {
		this.fen = fen;
	}

	public static SFMoney createFromRMBFen(BigDecimal fen) {
		return new SFMoney(fen);
	}

	public SFMoney multiply(BigDecimal n) {
		return new SFMoney(fen.multiply(n));
	}

	public BigDecimal valueOfRMBYuan() {
		return fen.movePointLeft(2);
	}
}
