/*
 * Formats a date as a yyyy-MM-dd day string in the device's time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    public static DateFormatUtils instance;

    public static DateFormatUtils getInstance() {
        if (instance == null) {
            instance = new DateFormatUtils();
        }
        return instance;
    }

    public String format(Date date) {
        // A new formatter each call, because SimpleDateFormat is not safe across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
