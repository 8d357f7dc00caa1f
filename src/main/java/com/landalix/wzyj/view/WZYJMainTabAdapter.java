/*
 * Renders each TabItem into the item layout. Every cell is a quarter of the screen wide and
 * centered. A cell gets the active icon and colour only when its holder's layout position equals
 * selectedPosition. Callers must refresh the adapter after setSelectedPosition.
 */
package com.landalix.wzyj.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;

import common.module.core.bean.TabItem;
import common.module.core.util.ScreenUtils;

public class WZYJMainTabAdapter extends BaseQuickAdapter<TabItem, BaseViewHolder> {
    public int selectedPosition = 0;
    /**
     * Divides the screen width in integer math: 1080 px gives 270 px per cell, and 1081 also gives
     * 270, so up to three pixels are dropped.
     */
    public final int tabCount = 4;
    public Context context;
    public WZYJMainTabAdapter(Context context)
    {
        super(R.layout.wzyj_main_bottom_item_layout);
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void convert(BaseViewHolder helper, TabItem item) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context)/tabCount,
                LinearLayout.LayoutParams.MATCH_PARENT);
        helper.getView(R.id.item_root).setLayoutParams(lp);
        ((LinearLayout) helper.getView(R.id.item_root)).setGravity(Gravity.CENTER);
        helper.setText(R.id.tab_item_title, item.title);
        // The comparison uses the layout position, so the highlight follows the index rather than
        // a particular TabItem.
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setImageResource(R.id.tab_item_img, item.activeIcon);
            helper.setTextColor(R.id.tab_item_title, context.getResources().getColor(R.color.wzyj_color_F17F2C));
        }
        else {
            helper.setImageResource(R.id.tab_item_img, item.inactiveIcon);
            helper.setTextColor(R.id.tab_item_title, context.getResources().getColor(R.color.wzyj_color_97A3B2));
        }
    }
}
