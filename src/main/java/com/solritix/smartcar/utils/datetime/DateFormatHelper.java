/*
 * Formats a Date as text with a SimpleDateFormat pattern, such as the seconds or year-month
 * patterns declared here.
 */
package com.solritix.smartcar.utils.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text.
 */
public class DateFormatHelper {

	public static final String secondFormat = "yyyy-MM-dd HH:mm:ss";
	public static final String monthCompactFormat = "yyyy-MM";

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
