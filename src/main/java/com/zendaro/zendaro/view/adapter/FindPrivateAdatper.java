/*
 * Renders customer rows with two action buttons, a placeholder avatar and the name, intention
 * category, level, WeChat and QQ fields of each record. The button labels and the state text
 * depend on one list-wide type string that is set through setType. setType must be called before
 * any row is bound, because convert calls equals on that field.
 */
package com.zendaro.zendaro.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.FindPriListBean;
import com.priladex.java.basemodule.BaseAdapter;
import com.priladex.java.commonutil.ImageHelper;

import java.util.List;

public class FindPrivateAdatper extends BaseAdapter<FindPriListBean.DataBean> {

    private final Context context;
    /**
     * All rows share this value: "1" and "2" select the first pair of button labels, and every
     * other value selects the second pair.
     */
    private String type;

    public FindPrivateAdatper(Context context, List<FindPriListBean.DataBean> mData) {
        super(context, R.layout.fragment_find_private_item, mData);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, FindPriListBean.DataBean bean) {
        ImageHelper.getInstance().displayWithCircle(holder.getView(R.id.iv_photo), R.mipmap.ic_launcher);
        // Both buttons are registered for child clicks, so the host tells the actions apart by
        // view id while the labels change with the type.
        holder.addOnClickListener(R.id.btn_viewrecords);
        holder.addOnClickListener(R.id.btn_addrecord);
        if (type.equals("1") || type.equals("2")) {
            holder.setText(R.id.btn_viewrecords, "查看跟进记录");
            holder.setText(R.id.btn_addrecord, "添加跟进记录");
        } else {
            holder.setText(R.id.btn_viewrecords, "转入私有库");
            holder.setText(R.id.btn_addrecord, "转入贡献库");
        }
        // The state view is written only for type "2"; for any other type this method leaves it as
        // it is.
        if (type.equals("2")) {
            holder.setText(R.id.tv_state, "已成单");
        }
        holder.setText(R.id.tv_name, "客户姓名：" + bean.getName());
        holder.setText(R.id.tv_intention, "意向类型：" + bean.getCategory());
        // The level and the level name are joined with no separator, so level "A" with name "VIP"
        // shows "AVIP" after the prefix.
        holder.setText(R.id.tv_grade, "客户等级：" + bean.getLevel() + bean.getLevelname());
        holder.setText(R.id.tv_weixin, bean.getWeixin());
        holder.setText(R.id.tv_qq, bean.getQq());
    }

    public void setType(String type) {
        this.type = type;
    }
}
