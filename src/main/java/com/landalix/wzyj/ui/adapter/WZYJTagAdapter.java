/*
 * Binds each string of its list into the tv_title view of a wzyj_item_tag row, one tag per row,
 * and keeps no state beyond the Context given to the constructor.
 */
package com.landalix.wzyj.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;

public class WZYJTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;

    public WZYJTagAdapter(Context context) {
        super(R.layout.wzyj_item_tag);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String item) {
        TextView title = baseViewHolder.getView(R.id.tv_title);

        title.setText(item);
        baseViewHolder.addOnClickListener(R.id.cl_main);
    }
}
