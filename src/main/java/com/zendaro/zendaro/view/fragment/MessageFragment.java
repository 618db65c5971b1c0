/*
 * Builds the messages screen as a three-tab pager: messages, chat, and a finder tab that depends
 * on the user's role. initView reads the cached user's role to set roleId. initFragments uses
 * roleId to pick the third page and its titles, and initTab then attaches the pager adapter and
 * keeps tab strip and pager in step. That order is required, because the adapter reads mFragments
 * and mTitles and those depend on roleId.
 */
package com.zendaro.zendaro.view.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.view.viewpager.WrapViewPager;
import com.priladex.java.basemodule.BaseFragment;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.bean.UserInfoBean;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment {

    private SlidingTabLayout mTabLayout;
    private WrapViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Set by initFragments together with mFragments, so titles and pages always have three entries
     * each.
     */
    private String[] mTitles;
    /**
     * Stays 0 when the cached user has no role, which selects the student finder.
     */
    private int roleId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView() {
        // Lookups go through the activity's view tree, so these ids must resolve there.
        mTabLayout = getActivity().findViewById(R.id.tl_3);
        mViewPager = getActivity().findViewById(R.id.vp_xiaoxi_page);
        UserInfoBean bean = CacheUserInfo.getInstance().getsUserInfo();
        // With no role, roleId stays 0 and the student tab is used. A selrole of 0 takes the first
        // entry of selrole_list when roletype is 2 and of sysrole_list otherwise, so that list
        // must not be empty. Any other selrole is used as the role id directly.
        if (bean.getRole() != null) {
            if (bean.getRole().getSelrole() == 0) {
                if (bean.getRole().getRoletype() == 2) {
                    roleId = bean.getRole().getSelrole_list().get(0).getId();
                } else {
                    roleId = bean.getRole().getSysrole_list().get(0).getId();
                }
            } else {
                roleId = bean.getRole().getSelrole();
            }
        }
        // Role first, then pages, then tabs: each step reads what the one before it set.
        initFragments();
        initTab();

    }

    private void initFragments() {
        // Clearing first means a repeated call rebuilds the three pages instead of adding more.
        mFragments.clear();
        mFragments.add(MessageOneFragment.getInstance("消息"));
        mFragments.add(MessageTwoFragment.getInstance("聊天"));
        // Only role ids 25 and 30 get the consultant finder. Every other role id, including 0, gets
        // the student finder.
        if (roleId == 25 || roleId == 30) {
            mTitles = new String[]{
                    "消息", "聊天", "找顾问"
            };
            mFragments.add(MessageFindTeacherFragment.getInstance("找顾问"));
        } else {
            mTitles = new String[]{
                    "消息", "聊天", "找学生"
            };

            mFragments.add(MessageFindStudentFragment.getInstance("找学生"));
        }

    }

    private void initTab() {
        mViewPager.setAdapter(new MessageFragment.MyPagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both other pages alive, so all three pages stay loaded while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);


        // Tab taps move the pager, and the page listener below moves the tab strip back, so the
        // two stay in step.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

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

        // Starts on the messages tab.
        mViewPager.setCurrentItem(0);

    }

    /**
     * Page count follows mFragments, and each title comes from mTitles at the same position.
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
}
