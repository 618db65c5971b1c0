/*
 * Builds the discovery screen. It sizes a status-bar spacer, makes the share icon open a web page
 * for the current user, and fills a pager of four child pages kept in step with a sliding tab
 * strip. It then derives the user's role id from cached user info and stores it. For three role
 * ids it also shows the share area and calls setPage on the host activity. All views are looked up
 * through the activity, and initFragments must run before initTab because the adapter's count
 * reads mFragments.
 */
package com.zendaro.zendaro.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zendaro.zendaro.MainActivity;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.network.BaseApis;
import com.zendaro.zendaro.view.activity.MainWebActivity;
import com.zendaro.zendaro.view.viewpager.WrapViewPager;
import com.priladex.java.basemodule.BaseFragment;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.utils.StatusBarUtil;
import com.priladex.java.commonutil.utils.StringUtil;

import java.util.ArrayList;

/**
 * 发现--列表页面
 *
 */
public class FindFragment extends BaseFragment {

    private SlidingTabLayout mTabLayout;
    private WrapViewPager mViewPager;
    /**
     * Titles are read by pager position in getPageTitle, so there must be at least as many entries
     * as pages (four here, matching the four fragments).
     */
    private String[] mTitles = {"学员需求", "跟进用户", "成交学员", "添加学员"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private RelativeLayout rlShare;
    private ImageView ivShare;
    private View viewStatusBar;
    @Override
    public void initView() {
        // These lookups go through the activity's view tree, so they depend on the fragment's
        // layout already being attached there.
        mTabLayout = getActivity().findViewById(R.id.tl_1);
        mViewPager = getActivity().findViewById(R.id.vp_home_page);
        rlShare = getActivity().findViewById(R.id.rl_share);
        ivShare = getActivity().findViewById(R.id.iv_share);
        viewStatusBar = getActivity().findViewById(R.id.view_status_bar);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());

        // The cast requires the spacer's parent to be a LinearLayout. Its height is set to the
        // system status bar height so the content below starts under the bar.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewStatusBar.getLayoutParams();  //取控件当前的布局参数
        linearParams.height = statusBarHeight;// 控件的高强制设成statusBarHeight

        viewStatusBar.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is APPLY_PARTEN_URL followed by the Base64 form of the user id written
                // as a decimal string, e.g. id 15 encodes the text "15".
                String url = BaseApis.APPLY_PARTEN_URL+ StringUtil.getBase64(Integer.toString(CacheUserInfo.getInstance().getId()));
                MainWebActivity.startMainWebActivity(getContext(),url, "申请合伙人");
            }
        });
        // Pages are built before the tab setup, since the adapter reads mFragments for its count
        // and items.
        initFragments();
        initTab();

        UserInfoBean bean = CacheUserInfo.getInstance().getsUserInfo();
                // When selrole is 0, the role is the first id in selrole_list if roletype is 2,
                // otherwise the first id in sysrole_list. A non-zero selrole is used directly. For
                // example, selrole 0, roletype 2 and a first selrole_list id of 23 give userrole
                // 23, which shows the share area. The chosen list must be non-empty. With no role
                // object, nothing is stored and visibility is left unchanged.
                if (bean.getRole() != null){
                    int userrole;
                    if (bean.getRole().getSelrole() == 0){
                        if (bean.getRole().getRoletype() == 2) {
                            userrole = bean.getRole().getSelrole_list().get(0).getId();
                        }else {
                            userrole = bean.getRole().getSysrole_list().get(0).getId();
                        }
                    }else {
                        userrole = bean.getRole().getSelrole();
                    }
                    // The derived role is persisted under the key "userrole" so other screens can
                    // read it.
                    SPHelper.putInt("userrole", userrole);
                    if (userrole == 30 || userrole == 23 || userrole == 25){
                        rlShare.setVisibility(View.VISIBLE);

                        // The cast assumes the hosting activity is MainActivity.
                        MainActivity activity = (MainActivity) getActivity();

                        activity.setPage();

                    }
                }


    }

    private void initFragments(){
        // Clearing first keeps a repeated initView from adding the four pages again.
        mFragments.clear();
        mFragments.add(FindTabListFragment.getInstance("抢单"));
        mFragments.add(FindPrivateFragment.getInstance("私有库"));
        mFragments.add(FindTransactionFragment.getInstance("成交库"));
        mFragments.add(FindTwoOpenFragment.getInstance("二开库"));
    }
    private void initTab(){

        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // A limit of 3 keeps all four pages alive: the current one plus three off screen.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);
        // Tab taps move the pager; a reselected tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swiping the pager moves the tab highlight, completing the two-way sync with the listener
        // above.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The screen always starts on the first page.
        mViewPager.setCurrentItem(0);
    }


    /**
     * Returns the same fragment instances held in mFragments rather than creating new ones per
     * position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }


}
