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

    public View c(int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * Registers a child view: a tap on it is told to the adapter's listener with this row's position.
     */
    public void a(int viewId) {
        c(viewId).setOnClickListener(v -> adapter.click(v, getAdapterPosition()));
    }

    public void a(int viewId, CharSequence text) {
        ((TextView) c(viewId)).setText(text);
    }

    public void c(int viewId, int imageResId) {
        ((ImageView) c(viewId)).setImageResource(imageResId);
    }

    public void g(int viewId, int color) {
        ((TextView) c(viewId)).setTextColor(color);
    }
}
