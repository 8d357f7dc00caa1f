/*
 * Records through their own screens: add a record, the record tab, record detail
 * (edit, delete), the home totals pager, the report and the user-centre totals pager; then the
 * add screen's amount filter and save rule. Sums mix a decimal (12.5) with whole amounts.
 */
package com.landalix.wzyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.landalix.wzyj.ui.activity.WZYJAddDataActivity;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.activity.WZYJRecordDetailActivity;
import com.landalix.wzyj.ui.activity.WZYJReportActivity;
import com.landalix.wzyj.ui.fragment.WZYJHomeFragment;
import com.landalix.wzyj.ui.fragment.WZYJRecordFragment;
import com.landalix.wzyj.ui.fragment.WZYJUserCenterFragment;
import com.landalix.wzyj.room.WZYJAppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.category.CategoryKind;
import app.cost.db.CostRecord;
import app.data.repo.RecordRepository;
import app.main.core.util.PrefsHelper;

/**
 * Drives the record screens under Robolectric against one account. Most tests share the four
 * records written by seed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Milliseconds in one day, 86,400,000. It is used to place records on earlier days.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Read once when the test instance is built. Seeded dates and the expected time texts are both
     * offsets from it, so they agree within a test.
     */
    final long now = System.currentTimeMillis();
    Context context;
    RecordRepository repo;

    @Before
    public void setUp() {
        TestApp.reset();
        context = RuntimeEnvironment.getApplication();
        // Grants network permissions on the shadow application, so screens that check them at
        // start-up find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        // Every record written here, through a screen or through repo, belongs to this account, as
        // the user field checked in addRecordSavesBothKindsForTheAccount shows.
        PrefsHelper.getInstance().putString("now_account", "13800138000", true);
        repo = RecordRepository.getInstance();
    }

    @Test
    public void addRecordSavesBothKindsForTheAccount() throws Exception {
        WZYJAddDataActivity first = Robolectric.buildActivity(WZYJAddDataActivity.class).setup().get();
        // tab2View switches the category list. Row 0 of that list is the category stored as GAS,
        // per the assertion below.
        first.tab2View.performClick();
        row(first.recyclerView, 0).performClick();
        first.costEdit.setText("12.5");
        first.remarkEdit.setText("加油");
        first.dateView.performClick();
        // Opens the date popup, picks child 1 of the day picker's list and confirms. The assertion
        // below expects that choice to be yesterday.
        View popup = first.datePopup.getContentView();
        ((SingleDateAndTimePicker) popup.findViewById(R.id.single_day_picker)).list.getChildAt(1).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        first.saveView.performClick();
        // The save is checked only after the activity is finishing, which it does once the record
        // is written.
        TestApp.await(first::isFinishing);

        // A fresh add screen stays on its first tab, whose row 0 is the category stored as CARRY.
        WZYJAddDataActivity second = Robolectric.buildActivity(WZYJAddDataActivity.class).setup().get();
        row(second.recyclerView, 0).performClick();
        second.costEdit.setText("30");
        second.saveView.performClick();
        TestApp.await(second::isFinishing);

        List<CostRecord> all = off(() -> repo.getAllRecords(context));
        assertEquals(2, all.size());
        // The list is newest first. The CARRY record is dated now and the GAS record yesterday, so
        // CARRY is at index 0.
        CostRecord gas = all.get(1), carry = all.get(0);
        assertEquals("13800138000 GAS 12.5 加油", gas.user + " " + gas.category + " " + gas.cost + " " + gas.remark);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Only the calendar day is compared, because the picker sets the day but the time of day
        // is not part of the check.
        assertEquals(format("yyyyMMdd", yesterday.getTimeInMillis()), format("yyyyMMdd", gas.date));
        assertEquals("13800138000 CARRY 30", carry.user + " " + carry.category + " " + carry.cost);
    }

    @Test
    public void recordTabShowsTheMonthNewestFirstWithTotals() throws Exception {
        ActivityController<WZYJMainActivity> controller = Robolectric.buildActivity(WZYJMainActivity.class).setup();
        controller.get().showRecordTab();
        WZYJRecordFragment tab = controller.get().recordFragment;
        // With no records, the empty layout shows, the list is gone and all three month totals
        // read a dash.
        TestApp.await(() -> tab.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.recordList.getVisibility());
        assertEquals("- - -", tab.monthBalance.getText() + " " + tab.monthInput.getText() + " " + tab.monthOutput.getText());

        seed();
        // The records are seeded after the tab has loaded, so pausing and resuming is what makes
        // the tab load them.
        controller.pause().resume();
        // The balance is 50 earned minus 42.5 spent (12.5 + 30). The 20 spent 400 days ago lies
        // outside this month and is left out.
        expect("7.5", () -> tab.monthBalance.getText());
        assertEquals("50 42.5", tab.monthInput.getText() + " " + tab.monthOutput.getText());
        assertEquals(View.GONE, tab.noDataLayout.getVisibility());
        assertEquals(3, tab.recordList.getAdapter().getItemCount());
        // Row 0 is the newest record, the CARRY one dated now. Its empty remark is shown as a
        // dash, since newRecord sets a remark only for the 12.5 amount.
        assertEquals("载客 - +50", rowText(row(tab.recordList, 0)));
        assertEquals("油耗 加油 -12.5", rowText(row(tab.recordList, 2)));
        // Today's rows show a clock time in the a h:mm pattern. Row 2 is the oldest of today's
        // three, the 12.5 record dated now - 2000.
        assertEquals(format("a h:mm", now - 2000), text(row(tab.recordList, 2), R.id.tv_time));

        // Older days: one 昨天 label for yesterday's rows, then the date of an older day.
        tab.recordAdapter.resetDates();
        // There are two rows from yesterday, one second apart, and one from three days ago. This
        // fixes which rows start a new day.
        tab.recordAdapter.setNewData(Arrays.asList(newRecord(CategoryKind.GAS, "1", now - DAY),
                newRecord(CategoryKind.GAS, "2", now - DAY - 1000), newRecord(CategoryKind.GAS, "3", now - 3 * DAY)));
        assertEquals("昨天", text(row(tab.recordList, 0), R.id.tv_time));
        assertEquals(View.GONE, row(tab.recordList, 1).findViewById(R.id.tv_time).getVisibility());
        assertEquals(format("MM月dd日", now - 3 * DAY), text(row(tab.recordList, 2), R.id.tv_time));
        // A row bound again after others still compares with the row above it.
        tab.recordAdapter.notifyItemChanged(1);
        assertEquals(View.GONE, row(tab.recordList, 1).findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void recordDetailShowsEditsAndDeletesTheRecord() throws Exception {
        seed();
        WZYJMainActivity main = Robolectric.buildActivity(WZYJMainActivity.class).setup().get();
        main.showRecordTab();
        // Lets the tab switch run before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.recordFragment.recordList;
        TestApp.await(() -> list.getAdapter().getItemCount() == 3);
        // Row 2 is the 12.5 GAS record with the remark, the oldest of today's rows.
        row(list, 2).performClick();
        // The detail screen is built from the intent the main activity just started, so it
        // receives exactly what the row passed.
        ActivityController<WZYJRecordDetailActivity> detailController = Robolectric.buildActivity(
                WZYJRecordDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WZYJRecordDetailActivity detail = detailController.get();
        expect("-12.5元", () -> detail.costText.getText());
        assertEquals("油耗 加油", detail.typeText.getText() + " " + detail.remarkText.getText());
        assertEquals(format("MM月dd日 ah时mm分", now - 2000), detail.timeText.getText().toString());
        // A GAS record shows the oil icon. The check is made on the resource the drawable was
        // created from.
        assertEquals(R.mipmap.wzyj_oil, shadowOf(detail.iconImage.getDrawable()).getCreatedFromResId());

        detail.editButton.performClick();
        WZYJAddDataActivity edit = Robolectric.buildActivity(WZYJAddDataActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("12.5 加油", edit.costEdit.getText() + " " + edit.remarkEdit.getText());
        edit.costEdit.setText("15");
        edit.saveView.performClick();
        TestApp.await(edit::isFinishing);
        // The detail screen picks up the edited amount only after pausing and resuming, and the
        // amount then reads -15元.
        detailController.pause().resume();
        expect("-15元", () -> detail.costText.getText());

        // The id is read before deleting, so that id can be checked absent afterwards.
        int id = detail.record.id;
        detail.deleteText.performClick();
        TestApp.await(detail::isFinishing);
        List<CostRecord> left = off(() -> repo.getAllRecords(context));
        // The four seeded records minus the deleted one leave three.
        assertEquals(3, left.size());
        for (CostRecord record : left) assertNotEquals(id, record.id);
    }

    @Test
    public void homePagerShowsAllTotalsAndOpensTheRecordTab() throws Exception {
        seed();
        WZYJMainActivity main = Robolectric.buildActivity(WZYJMainActivity.class).setup().get();
        WZYJHomeFragment home = main.homeFragment;
        // Two pages exist once the data has loaded, one for expenses and one for income.
        TestApp.await(() -> home.consumeViews.size() == 2);
        assertEquals(2, home.consumePager.getAdapter().getCount());
        // Total expense covers every date: 12.5 + 30 + 20 = 62.5.
        assertEquals("总支出 62.5", text(home.consumeViews.get(0), R.id.tv_title) + " " + text(home.consumeViews.get(0), R.id.tv_cost));
        assertEquals("总收入 50", text(home.consumeViews.get(1), R.id.tv_title) + " " + text(home.consumeViews.get(1), R.id.tv_cost));
        // Called once before the page switch. At the end its result must be found among the pages
        // built after the reload.
        HomeTabTest.rows(home.consumePager);
        // Tapping the income page selects tab index 1, the record tab, and hides the home
        // container.
        home.consumeViews.get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.currentTabIndex);
        assertEquals(View.VISIBLE, main.tabContainer2.getVisibility());
        assertEquals(View.GONE, main.tabContainer1.getVisibility());

        // Back on the home tab, a record added meanwhile is counted, and the pager holds only the new pages.
        off(() -> {
            // The new record is written while the record tab is showing, so the home totals can
            // only include it if they reload on return.
            repo.insertRecord(context, newRecord(CategoryKind.GAS, "7.5", now));
            return null;
        });
        main.bottomTabView.listView.getChildAt(0).performClick();
        // 62.5 plus the new 7.5 gives 70.
        expect("70", () -> ((TextView) home.consumeViews.get(0).findViewById(R.id.tv_cost)).getText());
        assertTrue(home.consumeViews.containsAll(HomeTabTest.rows(home.consumePager)));
    }

    @Test
    public void reportShowsNetPieAndListAndReloadsForARange() throws Exception {
        seed();
        WZYJReportActivity report;
        // Holding the database makes the first load wait; a tab tapped meanwhile draws zeros.
        synchronized (WZYJAppDatabase.class) {
            // The screen is built and both tabs tapped while the database class lock is held.
            report = Robolectric.buildActivity(WZYJReportActivity.class).setup().get();
            report.expenseTab.performClick();
            assertEquals("0元", report.pieChart.centerText.toString());
            report.incomeTab.performClick();
        }
        // The net over the default range is 50 - 62.5 = -12.5. This shows the default range
        // includes the record from 400 days ago.
        expect("-12.5元", () -> report.statisticsText.getText());
        assertEquals("50元", report.pieChart.centerText.toString());
        assertEquals("载客 +50", text(row(report.recyclerView, 0), R.id.tv_title) + " " + text(row(report.recyclerView, 0), R.id.tv_cost));

        report.expenseTab.performClick();
        assertEquals("62.5元", report.pieChart.centerText.toString());
        // The expense list has six rows, although only two categories were spent on.
        assertEquals(6, report.recyclerView.getAdapter().getItemCount());
        // The gas row sums both gas records: 12.5 + 20 = 32.5.
        assertEquals("油耗 -32.5", text(row(report.recyclerView, 0), R.id.tv_title) + " " + text(row(report.recyclerView, 0), R.id.tv_cost));
        // Pie entries follow the list order: gas 32.5 first, then toll 30.
        assertEquals(32.5f, report.pieChart.data.dataSet.entries.get(0).value, 0);
        assertEquals(30f, report.pieChart.data.dataSet.entries.get(1).value, 0);

        report.rangeLayout.performClick();
        // Row 4 of the range popup is the one labelled 当天, as the range text below confirms.
        row(report.rangePopup.getContentView().findViewById(R.id.rv_content), 4).performClick();
        // For today only, the net is 50 - 42.5 = 7.5. The expense tab stays selected, so the pie
        // centre shows today's 42.5.
        expect("7.5元", () -> report.statisticsText.getText());
        assertEquals("当天 42.5元", report.rangeText.getText() + " " + report.pieChart.centerText);
        // Only today's gas record remains in the gas row, so it now reads -12.5 instead of -32.5.
        assertEquals("-12.5", text(row(report.recyclerView, 0), R.id.tv_cost));
        assertFalse(report.rangePopup.isShowing());
    }

    @Test
    public void userCenterPagerShowsExpensesAndOpensTheReport() throws Exception {
        seed();
        ActivityController<WZYJMainActivity> controller = Robolectric.buildActivity(WZYJMainActivity.class).setup();
        WZYJMainActivity main = controller.get();
        main.showUserCenterTab();
        WZYJUserCenterFragment centre = main.userCenterFragment;
        TestApp.await(() -> centre.consumeViews.size() == 3);
        // Reloaded, the pager holds only the new pages.
        List<View> before = centre.consumeViews;
        HomeTabTest.rows(centre.consumeViewPager);
        controller.pause().resume();
        TestApp.await(() -> centre.consumeViews != before);
        assertTrue(centre.consumeViews.containsAll(HomeTabTest.rows(centre.consumeViewPager)));
        StringBuilder pages = new StringBuilder();
        for (View page : centre.consumeViews) pages.append(text(page, R.id.tv_title)).append(' ').append(text(page, R.id.tv_cost)).append(';');
        // Today's expense and this month's are both 42.5 because the 20 record is 400 days old.
        // The overall total includes it and reads 62.5.
        assertEquals("今日总支出 42.5;总支出 62.5;月支出 42.5;", pages.toString());
        // Page 2, the month page, opens the report screen.
        centre.consumeViews.get(2).performClick();
        assertEquals(WZYJReportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountFilterAndSaveButtonRules() {
        WZYJAddDataActivity add = Robolectric.buildActivity(WZYJAddDataActivity.class).setup().get();
        EditText cost = add.costEdit;
        // The save button starts disabled, with no amount and no category.
        assertFalse(add.saveView.isClickable());
        // Seven integer digits and two decimals is the longest amount the filter accepts.
        cost.setText("1234567.89");
        assertEquals("1234567.89", cost.getText().toString());
        assertFalse(add.saveView.isClickable()); // an amount but no category
        // A third decimal digit is rejected and the text is left unchanged.
        cost.append("1");
        assertEquals("1234567.89", cost.getText().toString());
        // Eight integer digits, a leading zero and three decimals are each refused outright,
        // leaving the field empty. The bad input serves as the failure message.
        for (String bad : new String[]{"12345678", "05", "1.234"}) {
            cost.setText(bad);
            assertEquals(bad, "", cost.getText().toString());
        }
        // A lone decimal point is completed to 0.
        cost.setText(".");
        assertEquals("0.", cost.getText().toString());

        cost.setText("12.5");
        // An amount plus a chosen category is what enables saving.
        row(add.recyclerView, 0).performClick();
        assertTrue(add.saveView.isClickable());
        add.tab2View.performClick(); // another tab drops the category
        assertFalse(add.saveView.isClickable());
        row(add.recyclerView, 1).performClick();
        assertTrue(add.saveView.isClickable());
        // Clearing the amount disables saving again, even with a category chosen.
        cost.setText("");
        assertFalse(add.saveView.isClickable());
    }

    /* Today: 12.5 (gas) and 30 (toll) spent, 50 earned; 400 days ago: 20 (gas) spent. */
    void seed() throws Exception {
        // All four inserts run in one background task, in list order.
        off(() -> {
            for (CostRecord record : Arrays.asList(newRecord(CategoryKind.GAS, "12.5", now - 2000),
                    newRecord(CategoryKind.TOLL, "30", now - 1000), newRecord(CategoryKind.CARRY, "50", now),
                    newRecord(CategoryKind.GAS, "20", now - 400 * DAY))) {
                repo.insertRecord(context, record);
            }
            return null;
        });
    }

    /**
     * Sets no id and no user. The id comes from the database, and the user comes from the stored
     * account, as addRecordSavesBothKindsForTheAccount shows.
     */
    static CostRecord newRecord(CategoryKind kind, String cost, long date) {
        CostRecord record = new CostRecord();
        record.category = kind;
        record.cost = cost;
        record.date = date;
        // Only the 12.5 amount carries a remark, so exactly one seeded row has 加油 and every other
        // remark is empty.
        record.remark = "12.5".equals(cost) ? "加油" : "";
        return record;
    }

    /* Runs database work off the main thread, as the screens do. */
    static <T> T off(Callable<T> work) throws Exception {
        // The callable runs on a new thread. get blocks the test thread for at most 10 s, then
        // throws TimeoutException, and an exception from the work arrives wrapped in
        // ExecutionException.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    static void expect(String want, Supplier<CharSequence> got) {
        // The wait ends once the text matches. The assertEquals after it names the wanted and the
        // actual text if it does not.
        TestApp.await(() -> want.equals(String.valueOf(got.get())));
        assertEquals(want, String.valueOf(got.get()));
    }

    /**
     * Measures and lays the list out at 1080 x 4000 px on every call. The layout manager then
     * binds rows for the current adapter data before the view for position is looked up.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String rowText(View row) {
        return text(row, R.id.tv_title) + " " + text(row, R.id.tv_remark) + " " + text(row, R.id.tv_cost);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String format(String pattern, long time) {
        // A fixed Locale.CHINA makes pattern parts such as a and MM月dd日 format the same way
        // whatever the default locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
