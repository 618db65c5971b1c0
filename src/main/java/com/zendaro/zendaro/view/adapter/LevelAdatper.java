/*
 * Binds each learning-level entry to one button that shows its title. The button is styled by the
 * entry's select flag: a selected entry gets the color_fc6054 background with white text, and any
 * other entry gets color_9B with black text. The flag is read only at bind time, so a row must be
 * rebound before a change shows.
 */
package com.zendaro.zendaro.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.LevelInfoBean;
import com.priladex.java.basemodule.BaseAdapter;

import java.util.List;

public class LevelAdatper extends BaseAdapter<LevelInfoBean.LearnlevelBean> {

    private final Context context;

    public LevelAdatper(Context context, List mData) {
        super(context, R.layout.item_recycleview_level, mData);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, LevelInfoBean.LearnlevelBean bean) {
        // Button clicks go to the adapter's child-click listener, and the host resolves them by
        // view id.
        holder.addOnClickListener(R.id.btn_recycleview_level);
        holder.setText(R.id.btn_recycleview_level, bean.getTitle());
        // Each branch sets the background and the text color, so no colors from an earlier item
        // remain on a recycled row.
        if (bean.isSelect()) {
            holder.setBackgroundColor(R.id.btn_recycleview_level, context.getColor(R.color.color_fc6054));
            holder.setTextColor(R.id.btn_recycleview_level, context.getColor(R.color.white));
        } else {
            holder.setBackgroundColor(R.id.btn_recycleview_level, context.getColor(R.color.color_9B));
            holder.setTextColor(R.id.btn_recycleview_level, context.getColor(R.color.black));
        }
    }
}
