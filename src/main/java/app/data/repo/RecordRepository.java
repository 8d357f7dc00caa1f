/*
 * Saves and queries cost records in the app database, tying each one to the account name read from
 * preferences. It also supplies the fixed category and time-range choices. getInstance refreshes
 * the static account name on every call, so get the repository through it before each use, or
 * records may be saved or queried under an old account. Each data method first stores the database
 * for the given context in a static field and then calls the cost DAO. The range queries turn a
 * start/end Date pair from DateRangeUtils into millisecond bounds.
 */
package app.data.repo;

import android.content.Context;
import android.graphics.Color;

import com.landalix.wzyj.R;
import com.landalix.wzyj.room.WZYJAppDatabase;

import app.cost.db.CostRecord;

import app.category.CategoryItem;
import app.category.CategoryKind;
import app.util.DateRangeUtils;
import app.main.core.util.PrefsHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RecordRepository {
    public static RecordRepository instance;
    /**
     * Shared by all callers and set only in getInstance. It is written onto inserted and updated
     * records as their user, and it is the filter for every list query.
     */
    public static String accountName;
    public static WZYJAppDatabase database;

    public static RecordRepository getInstance() {
        if (instance == null) {
            instance = new RecordRepository();
        }
        // This runs on every call, not only the first, so a change to now_account takes effect at
        // the next getInstance; if the key is unset, the account name is the empty string.
        accountName = PrefsHelper.getInstance().getString("now_account", "");
        return instance;
    }

    public void insertRecord(Context context, CostRecord costRecord) {
        // This overwrites any user already on the record with the current account, so an update
        // also moves the record to that account.
        costRecord.user = accountName;
        database = WZYJAppDatabase.getInstance(context);
        database.getCostDataDao().insert(costRecord);
    }

    public void updateRecord(Context context, CostRecord costRecord) {
        costRecord.user = accountName;
        database = WZYJAppDatabase.getInstance(context);
        database.getCostDataDao().update(costRecord);
    }

    public void deleteRecord(Context context, CostRecord costRecord) {
        // Delete and lookup by id don't filter by accountName, so they reach a record whatever
        // account it belongs to.
        database = WZYJAppDatabase.getInstance(context);
        database.getCostDataDao().delete(costRecord);
    }

    public CostRecord getRecordById(Context context, int id) {
        database = WZYJAppDatabase.getInstance(context);
        return database.getCostDataDao().findById(id);
    }

    // 获取所有消费记录
    public List<CostRecord> getAllRecords(Context context) {
        database = WZYJAppDatabase.getInstance(context);
        return database.getCostDataDao().findByUser(accountName);
    }

    // 获取运输类型
    public List<CategoryItem> getTransportTypes() {
        // Arrays.asList gives a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException. Each item pairs a label with two image resources, a kind
        // and a colour parsed from hex.
        return Arrays.asList(
                new CategoryItem("载客", R.mipmap.wzyj_uber, R.mipmap.wzyj_uber1, CategoryKind.CARRY, Color.parseColor("#88B4F9")),
                new CategoryItem("运货", R.mipmap.wzyj_shipping, R.mipmap.wzyj_shipping1, CategoryKind.SHIP, Color.parseColor("#FFDCDD")),
                new CategoryItem("其他", R.mipmap.wzyj_others, R.mipmap.wzyj_others1, CategoryKind.OTHER, Color.parseColor("#C7BDFF"))
        );
    }

    public List<CategoryItem> getExpenseTypes() {
        return Arrays.asList(
                new CategoryItem("油耗", R.mipmap.wzyj_oil, R.mipmap.wzyj_oil1, CategoryKind.GAS, Color.parseColor("#FFE89E")),
                new CategoryItem("过路费", R.mipmap.wzyj_toll, R.mipmap.wzyj_toll1, CategoryKind.TOLL, Color.parseColor("#88B4F9")),
                new CategoryItem("保养费", R.mipmap.wzyj_maintenance_fee, R.mipmap.wzyj_maintenance_fee1, CategoryKind.MAINTAIN, Color.parseColor("#FFDCDD")),
                new CategoryItem("保险", R.mipmap.wzyj_insurance, R.mipmap.wzyj_insurance1, CategoryKind.INSURANCE, Color.parseColor("#C7BDFF")),
                new CategoryItem("交通规费", R.mipmap.wzyj_traffic, R.mipmap.wzyj_traffic1, CategoryKind.FEE, Color.parseColor("#FFCE8D")),
                new CategoryItem("维系费", R.mipmap.wzyj_repair, R.mipmap.wzyj_repair1, CategoryKind.REPAIR, Color.parseColor("#FFBC82"))
        );
    }

    // 获取筛选条件标签
    public List<String> getTimeRangeLabels() {
        // These strings are the exact keys that getRecordsByRange switches on, so changing a label
        // here needs the same change there.
        return Arrays.asList("总计", "当年", "当月", "当周", "当天");
    }

    // 根据筛选条件获取数据
    public List<CostRecord> getRecordsByRange(Context context, String selectedRange) {
        // 根据选择的时间范围返回不同数据
        switch (selectedRange) {
            case "总计":
                return getAllRecords(context);
            case "当年":
                return getYearRecords(context);
            case "当月":
                return getMonthRecords(context);
            case "当周":
                return getWeekRecords(context);
            case "当天":
                return getDayRecords(context);
            // An unknown label falls back to all records. A null label throws
            // NullPointerException, because a switch on a String calls hashCode.
            default:
                return getAllRecords(context);
        }
    }

    public List<CostRecord> getDayRecords(Context context) {
        // 返回当天数据的逻辑
        List<Date> dateRange = DateRangeUtils.getDayRange();
        database = WZYJAppDatabase.getInstance(context);
        // Index 0 is taken as the start and index 1 as the end, both passed as epoch milliseconds;
        // whether each bound is inclusive depends on the DAO query.
        return database.getCostDataDao().findByUserAndDateRange(accountName, dateRange.get(0).getTime(), dateRange.get(1).getTime());
    }

    public List<CostRecord> getWeekRecords(Context context) {
        // 返回当周数据的逻辑
        List<Date> dateRange = DateRangeUtils.getWeekRange();
        database = WZYJAppDatabase.getInstance(context);
        return database.getCostDataDao().findByUserAndDateRange(accountName, dateRange.get(0).getTime(), dateRange.get(1).getTime());
    }

    public List<CostRecord> getMonthRecords(Context context) {
        // 返回当月数据的逻辑
        List<Date> dateRange = DateRangeUtils.getMonthRange();
        database = WZYJAppDatabase.getInstance(context);
        return database.getCostDataDao().findByUserAndDateRange(accountName, dateRange.get(0).getTime(), dateRange.get(1).getTime());
    }

    public List<CostRecord> getYearRecords(Context context) {
        // 返回当年数据的逻辑
        List<Date> dateRange = DateRangeUtils.getYearRange();
        database = WZYJAppDatabase.getInstance(context);
        return database.getCostDataDao().findByUserAndDateRange(accountName, dateRange.get(0).getTime(), dateRange.get(1).getTime());
    }
}
