/*
 * Converts between epoch seconds held as strings and formatted dates in the device's default time
 * zone.
 */
package com.game.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtill {

	private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 秒数转成日期
	 */
	public static String getDAYforDATETIME(String seconds) {
		// Only the first 10 digits are used, so a 13-digit millisecond value is read as seconds.
		// Non-numeric text throws NumberFormatException.
		long time = Long.parseLong(seconds.substring(0, Math.min(10, seconds.length())));
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000L));
	}

	/**
	 * 当前时间
	 */
	public static String gettedaydetial() {
		return new SimpleDateFormat(DATETIME).format(new Date());
	}

	/**
	 * 时间转成秒数
	 */
	public static String getStringToDate(String time) {
		try {
			return String.valueOf(new SimpleDateFormat(DATETIME).parse(time)
					.getTime() / 1000L);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input yields "0" rather than an exception.
			return "0";
		}
	}
}
