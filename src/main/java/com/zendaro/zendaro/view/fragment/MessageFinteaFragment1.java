/*
 * Shows a category title passed in through fragment arguments. getInstance stores the title in a
 * Bundle under ARG_TITLE using titleArguments, and initView reads it back into the title view. The
 * constant and the helper are package-visible so the sibling subclasses can build their own
 * instances with the same arguments.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.priladex.java.basemodule.BaseFragment;

/**
 * 找顾问分类页「职业考证」：显示分类标题
 */
public class MessageFinteaFragment1 extends BaseFragment {

    static final String ARG_TITLE = "title";

    public static MessageFinteaFragment1 getInstance(String title) {
        MessageFinteaFragment1 fragment = new MessageFinteaFragment1();
        fragment.setArguments(titleArguments(title));
        return fragment;
    }

    static Bundle titleArguments(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_fintea;
    }

    @Override
    protected void initView() {
        // Three of these pages share one layout, so the view is found in this fragment's own view.
        TextView tvTitle = getView().findViewById(R.id.tv_fintea_title);
        // A fragment created without getInstance has no arguments, and the title view is left as
        // inflated.
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString(ARG_TITLE));
        }
    }
}
