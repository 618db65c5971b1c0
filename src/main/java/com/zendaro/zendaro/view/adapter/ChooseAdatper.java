/*
 * Binds each selectable text option to a single button, which shows the option's name and is
 * styled by the option's select flag. The flag is read only when a row is bound, so a change in
 * selection shows only after that row is rebound.
 */
package com.zendaro.zendaro.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.TextselectBean;
import com.priladex.java.basemodule.BaseAdapter;

import java.util.List;

public class ChooseAdatper extends BaseAdapter<TextselectBean> {

    private final Context context;

    public ChooseAdatper(Context context, List mData) {
        super(context, R.layout.item_recycleview_choose, mData);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, TextselectBean bean) {
        // Registering the button sends its clicks to the adapter's child-click listener, so the
        // host can tell the button apart by its view id.
        holder.addOnClickListener(R.id.btn_choose);
        holder.setText(R.id.btn_choose, bean.getName());
        // Both branches set the background and the text color, so a recycled row keeps no styling
        // from the item it showed before.
        if (bean.isSelect()) {
            holder.setBackgroundRes(R.id.btn_choose, R.drawable.bg_text_select);
            holder.setTextColor(R.id.btn_choose, context.getColor(R.color.black));
        } else {
            // A resource id of 0 clears the background, which removes the highlight from a row
            // that was previously selected.
            holder.setBackgroundRes(R.id.btn_choose, 0);
            holder.setTextColor(R.id.btn_choose, context.getColor(R.color.color_4e4e4e));

        }
    }
}
