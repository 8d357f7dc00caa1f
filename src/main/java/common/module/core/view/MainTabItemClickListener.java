/*
 * The bottom bar adapter's row click listener: passes the tapped tab's position on to the bar's
 * OnMainTabClickListener, when one is set.
 */
package common.module.core.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landalix.wzyj.view.WZYJMainBottomTabView;

public class MainTabItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final WZYJMainBottomTabView tabView;

    public MainTabItemClickListener(WZYJMainBottomTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (tabView.mainTabClickListener != null) {
            tabView.mainTabClickListener.onTabClick(position);
        }
    }
}
