/*
 * Binds oil price rows: the item's background resource, its name, its price with a 元 suffix, and a
 * gain rounded to two decimals with an explicit plus sign when positive.
 */
package com.landalix.wzyj.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;

import app.model.OilItem;

public class WZYJOilAdapter extends BaseQuickAdapter<OilItem, BaseViewHolder> {

    public Context context;

    public WZYJOilAdapter(Context context) {
        super(R.layout.wzyj_item_oil);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, OilItem item) {
        ConstraintLayout layout = baseViewHolder.getView(R.id.cl_main);
        TextView title = baseViewHolder.getView(R.id.tv_title);
        TextView price = baseViewHolder.getView(R.id.tv_price);
        TextView gain = baseViewHolder.getView(R.id.tv_gain);

        layout.setBackgroundResource(item.getBackgroundRes());
        title.setText(item.getName());
        price.setText(item.getPrice() + "元");
        // getGain must hold a numeric string, because it is parsed with Double.parseDouble here
        // and again below. For example "1.5" gives "+1.50元", "-0.3" gives "-0.30元" (the minus
        // comes from the format), and "0" gives "0.00元" with no sign.
        String gainText = String.format("%.2f", Double.parseDouble(item.getGain())) + "元";
        if (Double.parseDouble(item.getGain()) > 0) {
            gainText = "+" + gainText;
        }
        gain.setText(gainText);
        baseViewHolder.addOnClickListener(R.id.cl_main);
    }
}
