/*
 * Binds each level option to one button that shows the option's name. Its background and text
 * colors are chosen by the option's select flag: a selected option gets the color_fc6054
 * background with white text, and any other option gets color_9B with black text.
 */
package com.zendaro.zendaro.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.LevelInfoBean;
import com.priladex.java.basemodule.BaseAdapter;

import java.util.List;

public class FormAdatper extends BaseAdapter<LevelInfoBean> {

    private final Context context;

    public FormAdatper(Context context, List mData) {
        super(context, R.layout.item_recycleview_level, mData);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, LevelInfoBean bean) {
        // Routes button clicks to the adapter's child-click listener, where the host can toggle
        // the select flags.
        holder.addOnClickListener(R.id.btn_recycleview_level);
        holder.setText(R.id.btn_recycleview_level, bean.getName());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // colors of its other state.
        if (bean.isSelect()) {
            holder.setBackgroundColor(R.id.btn_recycleview_level, context.getColor(R.color.color_fc6054));
            holder.setTextColor(R.id.btn_recycleview_level, context.getColor(R.color.white));
        } else {
            holder.setBackgroundColor(R.id.btn_recycleview_level, context.getColor(R.color.color_9B));
            holder.setTextColor(R.id.btn_recycleview_level, context.getColor(R.color.black));
        }
    }
}
