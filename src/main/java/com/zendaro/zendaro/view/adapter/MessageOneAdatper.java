/*
 * Binds message entries to rows that show a fixed message icon, the title and the formatted time.
 * Tapping a row opens MsgListActivity with the entry's id.
 */
package com.zendaro.zendaro.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.MsgListBean;
import com.zendaro.zendaro.view.activity.MsgListActivity;
import com.priladex.java.commonutil.ImageHelper;

public class MessageOneAdatper extends BaseQuickAdapter<MsgListBean.ListBean, BaseViewHolder> {

    public MessageOneAdatper(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MsgListBean.ListBean item) {
        // The icon is a fixed resource and is the same for every entry.
        ImageHelper.getInstance().displayWithCircle(helper.getView(R.id.iv_msg_user), R.mipmap.icon_message);

        // The holder and the item are final so the anonymous listener can capture them; the
        // context for the activity launch comes from the row's own view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgListActivity.startActivity(helper.itemView.getContext(),item.getId());
            }
        });

        helper.setText(R.id.tv_content,item.getTitle());
        helper.setText(R.id.tv_time,item.getTime_str());
    }
}
