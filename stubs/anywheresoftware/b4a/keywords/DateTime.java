// Stand-in for the runtime's DateTime keyword: wall-clock ticks (ms) read in the default time zone.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
	public static final long TicksPerMinute = 60000;

	public static long getNow() {
		return System.currentTimeMillis();
	}

	private static int field(long ticks, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(field);
	}

	/** 1 = Sunday .. 7 = Saturday. */
	public static int GetDayOfWeek(long ticks) {
		return field(ticks, Calendar.DAY_OF_WEEK);
	}

	public static int GetHour(long ticks) {
		return field(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return field(ticks, Calendar.MINUTE);
	}

	public static String Date(long ticks) {
		// The format is fixed in this stub; B4A's DateTime.Date follows the settable
		// DateTime.DateFormat.
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date(ticks));
	}
}
