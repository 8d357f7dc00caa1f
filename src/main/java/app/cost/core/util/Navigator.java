/*
 * Opens the record screens, started by Intent through BrowserLauncher. The record list is a tab of
 * the main screen, so it is shown there.
 */
package app.cost.core.util;

import android.content.Context;
import android.content.Intent;

import com.landalix.wzyj.ui.activity.WZYJAddDataActivity;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.activity.WZYJRecordDetailActivity;

import app.cost.db.CostRecord;
import app.main.core.helper.BrowserLauncher;

public class Navigator {

    public static void openAddRecord(Context context) {
        BrowserLauncher.start(context, new Intent(context, WZYJAddDataActivity.class));
    }

    public static void openRecordDetail(Context context, CostRecord record) {
        Intent intent = new Intent(context, WZYJRecordDetailActivity.class);
        intent.putExtra("bean", record);
        BrowserLauncher.start(context, intent);
    }

    /**
     * Switches the main screen to its record tab. The callers are tabs of the main screen, so
     * their context is that screen; any other context is left as it is.
     */
    public static void openRecordList(Context context) {
        if (context instanceof WZYJMainActivity) {
            ((WZYJMainActivity) context).showRecordTab();
        }
    }
}
