/*
 * Supplies its layout to BaseFragment; initView is empty, so it does no view setup of its own.
 */
package com.zendaro.zendaro.view.fragment;

import com.zendaro.zendaro.R;
import com.priladex.java.basemodule.BaseFragment;

public class HomePageFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initView() {

    }
}
