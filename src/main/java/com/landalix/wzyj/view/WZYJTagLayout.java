/*
 * A horizontal row of tags, one WZYJTagAdapter row each, with single selection: tapping a tag
 * selects it, redraws the row (the selected tag orange with white text, the others light with
 * orange text, as the find tab's tabs) and tells the OnSelectChangeListener. No tag is selected
 * at first.
 */
package com.landalix.wzyj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;
import com.landalix.wzyj.ui.adapter.WZYJTagAdapter;

import java.util.List;

public class WZYJTagLayout extends RecyclerView {

    public WZYJTagAdapter adapter;
    /**
     * Index of the selected tag, -1 while none is selected.
     */
    public int selectedPosition = -1;
    public OnSelectChangeListener onSelectChangeListener;

    public WZYJTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new WZYJTagAdapter(context) {
            @Override
            public void convert(BaseViewHolder holder, String item) {
                super.convert(holder, item);
                // Each bind repaints the row for the current selection, so notifyDataSetChanged
                // moves the highlight.
                TextView title = holder.getView(R.id.tv_title);
                boolean selected = holder.getLayoutPosition() == selectedPosition;
                title.setBackground(AppCompatResources.getDrawable(this.context,
                        selected ? R.drawable.wzyj_button_style_4 : R.drawable.wzyj_button_style_5));
                title.setTextColor(ContextCompat.getColor(this.context,
                        selected ? R.color.wzyj_white : R.color.wzyj_color_FFB761));
            }
        };
        setAdapter(adapter);
        adapter.setOnItemClickListener((tagAdapter, view, position) -> {
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            if (onSelectChangeListener != null) {
                onSelectChangeListener.onSelectChange(view, position, true);
            }
        });
    }

    public void setTags(List<String> tags) {
        adapter.setNewData(tags);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        onSelectChangeListener = listener;
    }

    /**
     * Told of each tap: the tapped view, the tag's index and whether it is now selected.
     */
    public interface OnSelectChangeListener {
        void onSelectChange(View view, int position, boolean selected);
    }
}
