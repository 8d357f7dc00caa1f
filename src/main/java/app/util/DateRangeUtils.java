/*
 * Gives the current day, week, month and year as a two-item list: index 0 is the first
 * millisecond of the period and index 1 its last millisecond, so a query that includes both ends
 * covers the period exactly. Weeks start on Monday. Local time is used throughout.
 */
package app.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateRangeUtils {

    public static List<Date> getDayRange() {
        Calendar start = startOfToday();
        return rangeFrom(start, Calendar.DAY_OF_MONTH, 1);
    }

    public static List<Date> getWeekRange() {
        Calendar start = startOfToday();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); this counts the days back to Monday,
        // so a Sunday belongs to the week that began six days earlier.
        int daysSinceMonday = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        start.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        return rangeFrom(start, Calendar.DAY_OF_MONTH, 7);
    }

    public static List<Date> getMonthRange() {
        Calendar start = startOfToday();
        start.set(Calendar.DAY_OF_MONTH, 1);
        return rangeFrom(start, Calendar.MONTH, 1);
    }

    public static List<Date> getYearRange() {
        Calendar start = startOfToday();
        start.set(Calendar.DAY_OF_YEAR, 1);
        return rangeFrom(start, Calendar.YEAR, 1);
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // The end is the next period's start less one millisecond, which stays right across
    // daylight-saving changes and months of any length.
    private static List<Date> rangeFrom(Calendar start, int field, int amount) {
        Calendar end = (Calendar) start.clone();
        end.add(field, amount);
        end.add(Calendar.MILLISECOND, -1);
        return Arrays.asList(start.getTime(), end.getTime());
    }
}
