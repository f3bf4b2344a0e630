/*
 * Formats a date as year, month, day, hours and minutes in the default time zone, with a new
 * formatter on each call.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date display format of the screens and the statistics log.
 */
public class DateUtils {

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
