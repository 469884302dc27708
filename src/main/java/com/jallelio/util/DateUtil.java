package com.jallelio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/** The date as SQL writes a datetime: 2013-05-01 20:30:00. */
	public static String getFullSqlDateString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
