/*
 * The database layer the record screens rest on: range queries include both ends and list only
 * the current account's records, an update keeps the uid, and DateRangeUtils gives each period
 * from its first to its last millisecond.
 */
package com.landalix.wzyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.category.CategoryKind;
import app.cost.db.CostRecord;
import app.data.repo.RecordRepository;
import app.main.core.util.PrefsHelper;
import app.util.DateRangeUtils;

/**
 * Runs under Robolectric so the repository works against the real application context. Each test
 * starts from TestApp.reset and picks its account through the as helper.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDatabaseTest {
    /**
     * Taken from the Robolectric application in setUp and passed to every repository call.
     */
    Context context;

    @Before
    public void setUp() {
        // Runs before every test. The exact record counts asserted below assume that no records
        // from earlier tests are left.
        TestApp.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void rangeQueryIncludesBothEndsOfTheAccountOnly() throws Exception {
        // Index 0 is the first millisecond of today and index 1 the last, as
        // dateRangesRunFromFirstToLastMillisecond checks.
        List<Date> day = DateRangeUtils.getDayRange();
        long start = day.get(0).getTime(), end = day.get(1).getTime();
        RecordsTest.off(() -> {
            // The other account's record sits exactly on the day's start, so only the account
            // filter can keep it out of the day query.
            as("13900139000").insertRecord(context, RecordsTest.newRecord(CategoryKind.GAS, "9", start));
            RecordRepository me = as("13800138000");
            // The four dates are one millisecond before the day, its two ends and one millisecond
            // after. Only start and end lie inside the closed range.
            for (long date : new long[]{start - 1, start, end, end + 1}) {
                me.insertRecord(context, RecordsTest.newRecord(CategoryKind.GAS, "1", date));
            }
            return null;
        });
        List<CostRecord> today = RecordsTest.off(() -> as("13800138000").getDayRecords(context));
        // Two rows means both ends are included, while the neighbouring milliseconds and the other
        // account's row are excluded.
        assertEquals(2, today.size());
        // The row at end comes before the row at start, so the day query returns the newest first.
        assertEquals(end, today.get(0).date);
        assertEquals(start, today.get(1).date);
        // getAllRecords ignores dates but still filters by account, so it returns this account's
        // four rows and not the other account's fifth.
        assertEquals(4, RecordsTest.off(() -> as("13800138000").getAllRecords(context)).size());
    }

    @Test
    public void updateKeepsTheUid() throws Exception {
        RecordRepository me = as("13800138000");
        // The record is read back after the insert because newRecord sets no id. Only the stored
        // row carries the id the database assigned.
        CostRecord saved = RecordsTest.off(() -> {
            me.insertRecord(context, RecordsTest.newRecord(CategoryKind.TOLL, "30", 1000));
            return me.getAllRecords(context).get(0);
        });
        saved.cost = "12.5";
        // Updating the read-back object must rewrite that row. A second row or a new id would mean
        // the update inserted instead.
        List<CostRecord> all = RecordsTest.off(() -> {
            me.updateRecord(context, saved);
            return me.getAllRecords(context);
        });
        assertEquals(1, all.size());
        assertEquals(saved.id, all.get(0).id);
        assertEquals("12.5", RecordsTest.off(() -> me.getRecordById(context, saved.id)).cost);
    }

    @Test
    public void dateRangesRunFromFirstToLastMillisecond() {
        // Every Gregorian date in the current era has ERA 1, so for the day range this check pins
        // only the midnight time.
        period(DateRangeUtils.getDayRange(), Calendar.DATE, Calendar.ERA, 1);
        // The week is expected to start on Monday at midnight, whatever the default locale's first
        // day of the week is.
        period(DateRangeUtils.getWeekRange(), Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        period(DateRangeUtils.getMonthRange(), Calendar.MONTH, Calendar.DAY_OF_MONTH, 1);
        period(DateRangeUtils.getYearRange(), Calendar.YEAR, Calendar.DAY_OF_YEAR, 1);
    }

    /**
     * length is the field a whole period spans, and firstField must equal first at the range
     * start. A month that starts on the 1st at 00:00:00.000 plus one MONTH is the next 1st at
     * midnight, so the end must be 1 ms earlier, 23:59:59.999 on the month's last day.
     */
    static void period(List<Date> range, int length, int firstField, int first) {
        Calendar start = Calendar.getInstance();
        start.setTime(range.get(0));
        // Hour, minute, second, millisecond and the first-day field go into one string, so a
        // failure shows all five values together.
        assertEquals("00:00:00.000 " + first, String.format("%02d:%02d:%02d.%03d %d", start.get(Calendar.HOUR_OF_DAY),
                start.get(Calendar.MINUTE), start.get(Calendar.SECOND), start.get(Calendar.MILLISECOND), start.get(firstField)));
        long now = System.currentTimeMillis();
        assertTrue(range.get(0).getTime() <= now && now <= range.get(1).getTime());
        // Calendar.add rolls into the next month or year as needed, so the end is compared against
        // the true start of the following period.
        start.add(length, 1);
        assertEquals(start.getTimeInMillis() - 1, range.get(1).getTime());
    }

    /**
     * The account reaches the repository only through the now_account preference. Each call
     * therefore acts for whichever account was stored last when it runs.
     */
    static RecordRepository as(String account) {
        PrefsHelper.getInstance().putString("now_account", account, true);
        return RecordRepository.getInstance();
    }
}
