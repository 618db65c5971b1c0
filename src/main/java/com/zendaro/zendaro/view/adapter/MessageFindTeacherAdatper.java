/*
 * Shows one row per string in the list, but the strings are never read. The list size sets the row
 * count, and each row shows only the default avatar in circular form.
 */
package com.zendaro.zendaro.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendaro.zendaro.R;
import com.priladex.java.basemodule.BaseAdapter;
import com.priladex.java.commonutil.ImageHelper;

import java.util.List;

/**
 * @ClassName MessageFindTeacherAdatper
 */
public class MessageFindTeacherAdatper extends BaseAdapter<String> {
    private final Context context;
    private List<String> data;

    public MessageFindTeacherAdatper(Context context, List<String> mData) {
        super(context, R.layout.item_message_find_teacher, mData);
        this.context = context;
        this.data = mData;
    }

    @Override
    protected void convert(BaseViewHolder holder, String bean) {
        // The bound string is ignored, so every row looks the same.
        ImageHelper.getInstance().displayWithCircle(holder.getView(R.id.iv_user), R.mipmap.default_avatar);
    }
}
