/*
 * Renders text tabs in which the tab at selectedPosition is bold with its v_selected indicator
 * visible, while every other tab has normal weight and a hidden indicator.
 */
package com.landalix.wzyj.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;

public class WZYJTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;
    public int selectedPosition = 0;

    public WZYJTabAdapter(Context context) {
        super(R.layout.wzyj_item_tab);
        this.context = context;
    }

    /**
     * Only records the index; the highlight moves only when rows are rebound, so callers must
     * refresh the list afterwards.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String item) {
        TextView title = baseViewHolder.getView(R.id.tv_title);
        View selected = baseViewHolder.getView(R.id.v_selected);

        title.setText(item);
        if (selectedPosition == baseViewHolder.getLayoutPosition()) {
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            selected.setVisibility(View.VISIBLE);
        } else {
            // A null typeface with NORMAL resets to the default face, which undoes the bold style
            // when a recycled view that was selected is reused.
            title.setTypeface(null, Typeface.NORMAL);
            selected.setVisibility(View.GONE);
        }
        baseViewHolder.addOnClickListener(R.id.cl_main);
    }
}
