/*
 * Binds each lead record to a row that shows a circular avatar, the intention category and the
 * phone number. The download text and the avatar image are both registered for child clicks, so
 * the host handles each of them by its view id.
 */
package com.zendaro.zendaro.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.FindListBean;
import com.priladex.java.basemodule.BaseAdapter;
import com.priladex.java.commonutil.ImageHelper;

import java.util.List;

public class FindTabAdatper extends BaseAdapter<FindListBean.DataBean> {

    private final Context context;
    private List<FindListBean.DataBean> data;

    public FindTabAdatper(Context context, List<FindListBean.DataBean> mData) {
        super(context, R.layout.fragment_find_tab_item, mData);
        this.context = context;
        this.data = mData;
    }

    @Override
    protected void convert(BaseViewHolder holder, FindListBean.DataBean bean) {
        // The avatar always shows the launcher icon resource, and no image is loaded for the
        // record.
        ImageHelper.getInstance().displayWithCircle(holder.getView(R.id.fragment_find_tab_item_img_hand), R.mipmap.ic_launcher);

        holder.addOnClickListener(R.id.fragment_find_tab_item_tv_download);
        holder.addOnClickListener(R.id.fragment_find_tab_item_img_hand);

        // The category is shown after a fixed label and a colon.
        holder.setText(R.id.tv_state, "意向类型:" + bean.getCategory());
        holder.setText(R.id.tv_phone, bean.getPhone());
    }
}
