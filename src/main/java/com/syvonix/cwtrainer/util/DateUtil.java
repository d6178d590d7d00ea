/*
 * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm" in the default time zone.
 */
package com.syvonix.cwtrainer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String getDateString(long date){
		Date time = new Date(date);
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dd.format(time);
	}

}
