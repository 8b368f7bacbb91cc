/*
 * Computes the first and last millisecond of a date's day in the default time zone. It copies the
 * date into a Calendar and overwrites only its time-of-day fields. The today variants apply this
 * to the current time.
 */
package com.solritix.smartcar.utils.datetime;

import java.util.Calendar;
import java.util.Date;

/**
 * The first and the last moment of a day.
 */
public class DateRangeUtils {

	public static Date getTodayStart() {
		return getDayStart(new Date());
	}

	public static Date getTodayEnd() {
		return getDayEnd(new Date());
	}

	/** 00:00:00.000 of the date's day. */
	public static Date getDayStart(Date date) {
		return atTime(date, 0, 0, 0, 0);
	}

	/** 23:59:59.999 of the date's day. */
	public static Date getDayEnd(Date date) {
		return atTime(date, 23, 59, 59, 999);
	}

	/**
	 * Year, month and day stay as in the given date, so the result always falls on the same
	 * calendar day.
	 */
	private static Date atTime(Date date, int hour, int minute, int second, int millisecond) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millisecond);
		return calendar.getTime();
	}
}
