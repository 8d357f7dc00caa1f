/*
 * Builds each nearby-station row from a StationInfo. A numbered badge image is chosen from
 * numberIcons by the row's layout position, and the item's name and address are paired with the
 * tv_station_name and tv_address ids. The fragment handles taps on tv_go_baidu by row position.
 */
package com.landalix.wzyj.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;

import common.oil.base.model.StationInfo;

public class WZYJStationAdapter extends BaseQuickAdapter<StationInfo, BaseViewHolder> {

    /**
     * 内部，设置数字图标
     */
    public int[] numberIcons = {
            R.mipmap.wzyj_num_1,
            R.mipmap.wzyj_num_2,
            R.mipmap.wzyj_num_3,
            R.mipmap.wzyj_num_4,
            R.mipmap.wzyj_num_5,
            R.mipmap.wzyj_num_6,
            R.mipmap.wzyj_num_7,
            R.mipmap.wzyj_num_8,
            R.mipmap.wzyj_num_9,
            R.mipmap.wzyj_num_10,
            R.mipmap.wzyj_num_11,
            R.mipmap.wzyj_num_12,
            R.mipmap.wzyj_num_13,
            R.mipmap.wzyj_num_14,
            R.mipmap.wzyj_num_15,
            R.mipmap.wzyj_num_16,
            R.mipmap.wzyj_num_17,
            R.mipmap.wzyj_num_18,
            R.mipmap.wzyj_num_19,
            R.mipmap.wzyj_num_20
    };

    public final Context context;

    public WZYJStationAdapter(Context context) {
        super(R.layout.wzyj_item_location_data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, StationInfo item) {
        ImageView ivNumber = helper.getView(R.id.iv_number);
        // The badge index is the layout position, so row 0 gets wzyj_num_1 and row 19 gets
        // wzyj_num_20. The array has exactly 20 entries, which matches the page capacity of 20
        // that the fragment's searchStations requests.
        Glide.with(context)
                .load(numberIcons[helper.getLayoutPosition()])
                .into(ivNumber);
        helper.setText(R.id.tv_station_name, item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.addOnClickListener(R.id.tv_go_baidu);
    }
}
