/*
 * A bottom tab bar that inflates its own layout into itself, binds the RecyclerView and loads four
 * fixed TabItems into a horizontal WZYJMainTabAdapter. Two selection values are kept: selectTab
 * updates selectedIndex by matching a title, while setSelectPosition sets the adapter's
 * selectedPosition, which decides which icon is drawn as active. Both then call
 * notifyDataSetChanged so every cell is redrawn. In edit mode all setup is skipped, so adapter,
 * tabs and listView stay null and the public methods are only usable at runtime.
 */
package com.landalix.wzyj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landalix.wzyj.R;

import common.module.core.base.listener.RecyclerClickListener;
import common.module.core.bean.TabItem;
import common.module.core.view.MainTabItemClickListener;
import common.module.core.view.OnMainTabClickListener;

import java.util.ArrayList;

public class WZYJMainBottomTabView extends RelativeLayout {
    public static String TAG = "MainBottomTabView";
    @BindView(R.id.list_view)
    public RecyclerView listView;

    public LayoutInflater inflater;
    public View rootView;

    public WZYJMainTabAdapter adapter;
    public ArrayList<TabItem> tabs;
    public OnMainTabClickListener mainTabClickListener;
    public RecyclerClickListener recyclerClickListener = null;
    public int selectedIndex = 0;

    public WZYJMainBottomTabView(Context context) {
        super(context);
        initView(context);
    }

    public WZYJMainBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WZYJMainBottomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Static accessor for the adapter; it returns null for a view built in edit mode.
     */
    public static WZYJMainTabAdapter getAdapter(WZYJMainBottomTabView view) {
        return view.adapter;
    }

    public void setOnMainTabClickListener(OnMainTabClickListener mainTabClickListener) {
        this.mainTabClickListener = mainTabClickListener;
    }

    public void setRecyclerClickListener(RecyclerClickListener listener) {
        recyclerClickListener = listener;
    }

    /**
     * Only the adapter's highlight changes here, not selectedIndex. The position is not checked,
     * so an out-of-range value such as 7 leaves every tab drawn inactive.
     */
    public void setSelectPosition(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    private void initView(Context context) {
        if (!isInEditMode()) {
            inflater = LayoutInflater.from(context);
            // With attachToRoot set to true, the layout's views become children of this view, and
            // the returned rootView is this view itself.
            rootView = inflater.inflate(R.layout.wzyj_commom_main_bottom_bar, this, true);
            // Binding must follow the inflate, because it looks up list_view among the views just
            // added.
            ButterKnife.bind(this, rootView);
            // The order of these adds fixes the indices 0 to 3 that both selection methods use.
            tabs = new ArrayList<>();
            tabs.add(new TabItem("首页", R.mipmap.wzyj_home_active, R.mipmap.wzyj_home_inactive));
            tabs.add(new TabItem("记录", R.mipmap.wzyj_record_active, R.mipmap.wzyj_record_inactive));
            tabs.add(new TabItem("发现", R.mipmap.wzyj_search_active, R.mipmap.wzyj_search_inactive));
            tabs.add(new TabItem("我的", R.mipmap.wzyj_profile_active, R.mipmap.wzyj_profile_inactive));

            adapter = new WZYJMainTabAdapter(context);
            // The count is logged before the tabs are handed to the adapter.
            Log.i(TAG, "mAdapter.getItemCount()=" + adapter.getItemCount());
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            listView.setAdapter(adapter);
            adapter.setNewData(tabs);
            adapter.setOnItemClickListener(new MainTabItemClickListener(this));
        }
    }



    /**
     * Scans in order and takes the first exact title match; for example, "记录" gives index 1. If
     * nothing matches, a fresh empty TabItem is returned and selectedIndex keeps its old value. A
     * null title throws. The adapter's highlight is not moved by this method.
     */
    public TabItem selectTab(String tabTitle) {
        TabItem selected = new TabItem();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabTitle.equals(tabs.get(i).title))
            {
                selected = tabs.get(i);
                selectedIndex = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        return selected;
    }

    public void refreshTabs() {
        adapter.notifyDataSetChanged();
    }
}
