/*
 * Binds each message entry to a row that shows its content, title and time string, with no images
 * or click handling.
 */
package com.zendaro.zendaro.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.MsgListBean;

public class MsgListAdatper extends BaseQuickAdapter<MsgListBean.ListBean, BaseViewHolder> {

    public MsgListAdatper(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgListBean.ListBean bean) {
        holder.setText(R.id.tv_content,bean.getContent());
        holder.setText(R.id.tv_title,bean.getTitle());
        holder.setText(R.id.tv_time,bean.getTime_str());
    }
}
