/*
 * Binds student entries to rows that show a Glide-loaded circular avatar, the name, a time and the
 * industry. Tapping a row opens ChatActivity with the student's hx_uid. The caller passes the
 * layout id, so that layout must contain every view id used here.
 */
package com.zendaro.zendaro.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.GetStudentBean;
import com.zendaro.zendaro.view.activity.ChatActivity;

public class GetStudentAdatper extends BaseQuickAdapter<GetStudentBean.StudentBean, BaseViewHolder> {

    public GetStudentAdatper(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetStudentBean.StudentBean bean) {
        // The avatar URL is cropped to a circle, and the default avatar is shown while the image
        // loads.
        Glide.with(holder.itemView.getContext())
                .load(bean.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) holder.getView(R.id.iv_msg_user));


        // A new listener is attached on every bind, so after recycling it captures the bean now
        // shown in the row; mContext is the context the base adapter holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.startActivity(mContext,bean.getHx_uid());
            }
        });

        holder.setText(R.id.tv_title,bean.getUname());
        holder.setText(R.id.tv_time,bean.getTime());
        // The industry field is shown in the content view.
        holder.setText(R.id.tv_content,bean.getIndustry());
    }
}
