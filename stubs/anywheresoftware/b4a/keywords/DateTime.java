// Stand-in for the runtime's DateTime keywords: the process-wide date format and the clock.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    /** The date part of ticks (milliseconds since 1970) in the current date format. */
    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat, Locale.US).format(new java.util.Date(ticks));
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }
}
