/*
 * Binds a plain list of strings into wzyj_item_text rows by writing each string into that row's
 * tv_title view; the fragment's city popup uses it for region names.
 */
package com.landalix.wzyj.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;

public class WZYJDropdownAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;

    public WZYJDropdownAdapter(Context context) {
        super(R.layout.wzyj_item_text);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String item) {
        TextView title = baseViewHolder.getView(R.id.tv_title);

        title.setText(item);
        baseViewHolder.addOnClickListener(R.id.cl_main);
    }
}
