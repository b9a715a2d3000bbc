/*
 * Checks for non-empty strings and rounds amounts to two decimals.
 */
package com.game.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ToolsUtil {

	/**
	 * 非null且非空串
	 */
	public static boolean isNotNull(String str) {
		return str != null && !"".equals(str);
	}

	/**
	 * 金额保留两位小数（四舍五入）
	 */
	public static String calculateProfit(double value) {
		// Going through String.valueOf keeps the decimal as printed, so 2.345 becomes 2.35. new
		// BigDecimal(2.345) would hold the binary value just below it and round to 2.34.
		return new BigDecimal(String.valueOf(value)).setScale(2,
				RoundingMode.HALF_UP).toString();
	}
}
