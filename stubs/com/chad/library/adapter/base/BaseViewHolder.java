/*
 * Stand-in for BaseRecyclerViewAdapterHelper's view holder (an outside library): finds a row's
 * views by id, sets their text, image and text colour, and registers child views whose taps go to
 * the adapter's listener.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * Registers a child view: a tap on it is told to the adapter's listener with this row's position.
     */
    public void addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> adapter.click(v, getAdapterPosition()));
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }
}
