/*
 * Static helpers for text checks and for formatting server timestamps.
 */
package com.beltebex.ForUntil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhone(String phone) {
		// matches needs the whole text to fit, so spaces or a "+86" prefix fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** Formats a time in seconds since the epoch (as the server sends it) as yyyy-MM-dd. */
	public static String getTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Seconds are scaled to milliseconds and shown in the device time zone; 86400 gives
		// 1970-01-02 under UTC.
		return format.format(new Date(time * 1000L));
	}
}
