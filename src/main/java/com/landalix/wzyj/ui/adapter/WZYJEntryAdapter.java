/*
 * Shows category entries as an icon and a title, and dims all but one kind. While selectedType is
 * NONE every row keeps its normal icon and a black title. Otherwise only rows whose kind equals
 * selectedType do, and the rest get their inactive icon and the wzyj_color_616161 title color.
 */
package com.landalix.wzyj.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;

import app.category.CategoryItem;
import app.category.CategoryKind;

public class WZYJEntryAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {

    public Context context;
    public CategoryKind selectedType = CategoryKind.NONE;

    public WZYJEntryAdapter(Context context) {
        super(R.layout.wzyj_item_entry);
        this.context = context;
    }

    /**
     * Only stores the kind, so rows change their look the next time they are bound; callers must
     * refresh the list after calling this.
     */
    public void setSelectedType(CategoryKind type) {
        selectedType = type;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CategoryItem item) {
        ImageView icon = baseViewHolder.getView(R.id.iv_icon);
        TextView title = baseViewHolder.getView(R.id.tv_title);

        title.setText(item.getTitle());
        if (selectedType == CategoryKind.NONE) {
            icon.setImageResource(item.getIconRes());
            title.setTextColor(context.getResources().getColor(R.color.wzyj_black));
        } else {
            if (selectedType == item.getKind()) {
                icon.setImageResource(item.getIconRes());
                title.setTextColor(context.getResources().getColor(R.color.wzyj_black));
            } else {
                icon.setImageResource(item.getInactiveIconRes());
                title.setTextColor(context.getResources().getColor(R.color.wzyj_color_616161));
            }
        }
        baseViewHolder.addOnClickListener(R.id.cl_main);
    }
}
