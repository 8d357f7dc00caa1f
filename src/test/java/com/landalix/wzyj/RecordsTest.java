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

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    static final long DAY = 24 * 60 * 60 * 1000L;
    final long now = System.currentTimeMillis();
    Context ctx;
    RecordRepository repo;

    @Before
    public void setUp() {
        TestApp.reset();
        ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        PrefsHelper.getInstance().putString("now_account", "13800138000", true);
        repo = RecordRepository.getInstance();
    }

    @Test
    public void addRecordSavesBothKindsForTheAccount() throws Exception {
        WZYJAddDataActivity a = Robolectric.buildActivity(WZYJAddDataActivity.class).setup().get();
        a.tab2View.performClick();
        row(a.recyclerView, 0).performClick();
        a.costEdit.setText("12.5");
        a.remarkEdit.setText("加油");
        a.dateView.performClick();
        View popup = a.datePopup.getContentView();
        ((SingleDateAndTimePicker) popup.findViewById(R.id.single_day_picker)).list.getChildAt(1).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        a.saveView.performClick();
        TestApp.await(a::isFinishing);

        WZYJAddDataActivity b = Robolectric.buildActivity(WZYJAddDataActivity.class).setup().get();
        row(b.recyclerView, 0).performClick();
        b.costEdit.setText("30");
        b.saveView.performClick();
        TestApp.await(b::isFinishing);

        List<CostRecord> all = off(() -> repo.getAllRecords(ctx));
        assertEquals(2, all.size());
        CostRecord gas = all.get(1), carry = all.get(0);
        assertEquals("13800138000 GAS 12.5 加油", gas.user + " " + gas.category + " " + gas.cost + " " + gas.remark);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals(fmt("yyyyMMdd", yesterday.getTimeInMillis()), fmt("yyyyMMdd", gas.date));
        assertEquals("13800138000 CARRY 30", carry.user + " " + carry.category + " " + carry.cost);
    }

    @Test
    public void recordTabShowsTheMonthNewestFirstWithTotals() throws Exception {
        ActivityController<WZYJMainActivity> mc = Robolectric.buildActivity(WZYJMainActivity.class).setup();
        mc.get().showRecordTab();
        WZYJRecordFragment f = mc.get().recordFragment1;
        TestApp.await(() -> f.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.recordList.getVisibility());
        assertEquals("- - -", f.monthBalance.getText() + " " + f.monthInput.getText() + " " + f.monthOutput.getText());

        seed();
        mc.pause().resume();
        expect("7.5", () -> f.monthBalance.getText());
        assertEquals("50 42.5", f.monthInput.getText() + " " + f.monthOutput.getText());
        assertEquals(View.GONE, f.noDataLayout.getVisibility());
        assertEquals(3, f.recordList.getAdapter().getItemCount());
        assertEquals("载客 - +50", rowText(row(f.recordList, 0)));
        assertEquals("油耗 加油 -12.5", rowText(row(f.recordList, 2)));
        assertEquals(fmt("a h:mm", now - 2000), text(row(f.recordList, 2), R.id.tv_time));

        // Older days: one 昨天 label for yesterday's rows, then the date of an older day.
        f.recordAdapter.resetDates();
        f.recordAdapter.setNewData(Arrays.asList(rec(CategoryKind.GAS, "1", now - DAY),
                rec(CategoryKind.GAS, "2", now - DAY - 1000), rec(CategoryKind.GAS, "3", now - 3 * DAY)));
        assertEquals("昨天", text(row(f.recordList, 0), R.id.tv_time));
        assertEquals(View.GONE, row(f.recordList, 1).findViewById(R.id.tv_time).getVisibility());
        assertEquals(fmt("MM月dd日", now - 3 * DAY), text(row(f.recordList, 2), R.id.tv_time));
        // A row bound again after others still compares with the row above it.
        f.recordAdapter.notifyItemChanged(1);
        assertEquals(View.GONE, row(f.recordList, 1).findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void recordDetailShowsEditsAndDeletesTheRecord() throws Exception {
        seed();
        WZYJMainActivity m = Robolectric.buildActivity(WZYJMainActivity.class).setup().get();
        m.showRecordTab();
        ShadowLooper.idleMainLooper();
        RecyclerView list = m.recordFragment1.recordList;
        TestApp.await(() -> list.getAdapter().getItemCount() == 3);
        row(list, 2).performClick();
        ActivityController<WZYJRecordDetailActivity> dc = Robolectric.buildActivity(
                WZYJRecordDetailActivity.class, shadowOf(m).getNextStartedActivity()).setup();
        WZYJRecordDetailActivity d = dc.get();
        expect("-12.5元", () -> d.costText.getText());
        assertEquals("油耗 加油", d.typeText.getText() + " " + d.remarkText.getText());
        assertEquals(fmt("MM月dd日 ah时mm分", now - 2000), d.timeText.getText().toString());
        assertEquals(R.mipmap.wzyj_oil, shadowOf(d.iconImage.getDrawable()).getCreatedFromResId());

        d.editButton.performClick();
        WZYJAddDataActivity a = Robolectric.buildActivity(WZYJAddDataActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("12.5 加油", a.costEdit.getText() + " " + a.remarkEdit.getText());
        a.costEdit.setText("15");
        a.saveView.performClick();
        TestApp.await(a::isFinishing);
        dc.pause().resume();
        expect("-15元", () -> d.costText.getText());

        int id = d.record.id;
        d.deleteText.performClick();
        TestApp.await(d::isFinishing);
        List<CostRecord> left = off(() -> repo.getAllRecords(ctx));
        assertEquals(3, left.size());
        for (CostRecord r : left) assertNotEquals(id, r.id);
    }

    @Test
    public void homePagerShowsAllTotalsAndOpensTheRecordTab() throws Exception {
        seed();
        WZYJMainActivity m = Robolectric.buildActivity(WZYJMainActivity.class).setup().get();
        WZYJHomeFragment h = m.homeFragment1;
        TestApp.await(() -> h.consumeViews.size() == 2);
        assertEquals(2, h.consumePager.getAdapter().getCount());
        assertEquals("总支出 62.5", text(h.consumeViews.get(0), R.id.tv_title) + " " + text(h.consumeViews.get(0), R.id.tv_cost));
        assertEquals("总收入 50", text(h.consumeViews.get(1), R.id.tv_title) + " " + text(h.consumeViews.get(1), R.id.tv_cost));
        HomeTabTest.rows(h.consumePager);
        h.consumeViews.get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, m.currentTabIndex);
        assertEquals(View.VISIBLE, m.tabContainer2.getVisibility());
        assertEquals(View.GONE, m.tabContainer1.getVisibility());

        // Back on the home tab, a record added meanwhile is counted, and the pager holds only the new pages.
        off(() -> {
            repo.insertRecord(ctx, rec(CategoryKind.GAS, "7.5", now));
            return null;
        });
        m.bottomTabView.listView.getChildAt(0).performClick();
        expect("70", () -> ((TextView) h.consumeViews.get(0).findViewById(R.id.tv_cost)).getText());
        assertTrue(h.consumeViews.containsAll(HomeTabTest.rows(h.consumePager)));
    }

    @Test
    public void reportShowsNetPieAndListAndReloadsForARange() throws Exception {
        seed();
        WZYJReportActivity r;
        // Holding the database makes the first load wait; a tab tapped meanwhile draws zeros.
        synchronized (WZYJAppDatabase.class) {
            r = Robolectric.buildActivity(WZYJReportActivity.class).setup().get();
            r.expenseTab.performClick();
            assertEquals("0元", r.pieChart.centerText.toString());
            r.incomeTab.performClick();
        }
        expect("-12.5元", () -> r.statisticsText.getText());
        assertEquals("50元", r.pieChart.centerText.toString());
        assertEquals("载客 +50", text(row(r.recyclerView, 0), R.id.tv_title) + " " + text(row(r.recyclerView, 0), R.id.tv_cost));

        r.expenseTab.performClick();
        assertEquals("62.5元", r.pieChart.centerText.toString());
        assertEquals(6, r.recyclerView.getAdapter().getItemCount());
        assertEquals("油耗 -32.5", text(row(r.recyclerView, 0), R.id.tv_title) + " " + text(row(r.recyclerView, 0), R.id.tv_cost));
        assertEquals(32.5f, r.pieChart.data.dataSet.entries.get(0).value, 0);
        assertEquals(30f, r.pieChart.data.dataSet.entries.get(1).value, 0);

        r.rangeLayout.performClick();
        row(r.rangePopup.getContentView().findViewById(R.id.rv_content), 4).performClick();
        expect("7.5元", () -> r.statisticsText.getText());
        assertEquals("当天 42.5元", r.rangeText.getText() + " " + r.pieChart.centerText);
        assertEquals("-12.5", text(row(r.recyclerView, 0), R.id.tv_cost));
        assertFalse(r.rangePopup.isShowing());
    }

    @Test
    public void userCenterPagerShowsExpensesAndOpensTheReport() throws Exception {
        seed();
        ActivityController<WZYJMainActivity> mc = Robolectric.buildActivity(WZYJMainActivity.class).setup();
        WZYJMainActivity m = mc.get();
        m.showUserCenterTab();
        WZYJUserCenterFragment u = m.userCenterFragment1;
        TestApp.await(() -> u.consumeViews.size() == 3);
        // Reloaded, the pager holds only the new pages.
        List<View> before = u.consumeViews;
        HomeTabTest.rows(u.consumeViewPager);
        mc.pause().resume();
        TestApp.await(() -> u.consumeViews != before);
        assertTrue(u.consumeViews.containsAll(HomeTabTest.rows(u.consumeViewPager)));
        StringBuilder pages = new StringBuilder();
        for (View page : u.consumeViews) pages.append(text(page, R.id.tv_title)).append(' ').append(text(page, R.id.tv_cost)).append(';');
        assertEquals("今日总支出 42.5;总支出 62.5;月支出 42.5;", pages.toString());
        u.consumeViews.get(2).performClick();
        assertEquals(WZYJReportActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountFilterAndSaveButtonRules() {
        WZYJAddDataActivity a = Robolectric.buildActivity(WZYJAddDataActivity.class).setup().get();
        EditText cost = a.costEdit;
        assertFalse(a.saveView.isClickable());
        cost.setText("1234567.89");
        assertEquals("1234567.89", cost.getText().toString());
        assertFalse(a.saveView.isClickable()); // an amount but no category
        cost.append("1");
        assertEquals("1234567.89", cost.getText().toString());
        for (String bad : new String[]{"12345678", "05", "1.234"}) {
            cost.setText(bad);
            assertEquals(bad, "", cost.getText().toString());
        }
        cost.setText(".");
        assertEquals("0.", cost.getText().toString());

        cost.setText("12.5");
        row(a.recyclerView, 0).performClick();
        assertTrue(a.saveView.isClickable());
        a.tab2View.performClick(); // another tab drops the category
        assertFalse(a.saveView.isClickable());
        row(a.recyclerView, 1).performClick();
        assertTrue(a.saveView.isClickable());
        cost.setText("");
        assertFalse(a.saveView.isClickable());
    }

    /* Today: 12.5 (gas) and 30 (toll) spent, 50 earned; 400 days ago: 20 (gas) spent. */
    void seed() throws Exception {
        off(() -> {
            for (CostRecord r : Arrays.asList(rec(CategoryKind.GAS, "12.5", now - 2000),
                    rec(CategoryKind.TOLL, "30", now - 1000), rec(CategoryKind.CARRY, "50", now),
                    rec(CategoryKind.GAS, "20", now - 400 * DAY))) {
                repo.insertRecord(ctx, r);
            }
            return null;
        });
    }

    static CostRecord rec(CategoryKind kind, String cost, long date) {
        CostRecord r = new CostRecord();
        r.category = kind;
        r.cost = cost;
        r.date = date;
        r.remark = "12.5".equals(cost) ? "加油" : "";
        return r;
    }

    /* Runs database work off the main thread, as the screens do. */
    static <T> T off(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    static void expect(String want, Supplier<CharSequence> got) {
        TestApp.await(() -> want.equals(String.valueOf(got.get())));
        assertEquals(want, String.valueOf(got.get()));
    }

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

    static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
