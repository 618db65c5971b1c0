/*
 * Binds teacher entries to rows that show an avatar, the name and the job title. Tapping a row
 * opens ChatActivity with the teacher's hx_uid. The caller supplies the layout id, and that layout
 * must contain the avatar, title and content views.
 */
package com.zendaro.zendaro.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.GetTeacherBean;
import com.zendaro.zendaro.view.activity.ChatActivity;
import com.priladex.java.commonutil.ImageHelper;

public class GetTeacherAdatper extends BaseQuickAdapter<GetTeacherBean.TeacherBean, BaseViewHolder> {

    public GetTeacherAdatper(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetTeacherBean.TeacherBean bean) {
        ImageView imageView = holder.getView(R.id.iv_msg_user);
        // The avatar URL and the default avatar resource are passed to ImageHelper's
        // displayWithCorner.
        ImageHelper.getInstance().displayWithCorner(imageView, bean.getAvatar(), R.mipmap.default_avatar);

        // The listener is replaced on every bind, so the captured bean always matches the row's
        // current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.startActivity(mContext,bean.getHx_uid());
            }
        });

        holder.setText(R.id.tv_title,bean.getUname());
        // The title is shown after a fixed job-title label.
        holder.setText(R.id.tv_content,"职务职级："+bean.getTitle());
    }
}
