/*
 * Abstract adapter base whose override of convert passes each holder and item straight to the
 * abstract bindItem, so a subclass only implements bindItem.
 */
package com.landalix.wzyj.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class WZYJCommonAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public WZYJCommonAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public WZYJCommonAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 将数据塞入布局中
     */
    public abstract void bindItem(BaseViewHolder helper, T item);

    @Override
    public void convert(BaseViewHolder helper, T item) {
        // Nothing runs before or after this call, so all of a row's binding work lives in the
        // subclass's bindItem.
        bindItem(helper, item);
    }
}
