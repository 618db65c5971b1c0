/*
 * Hosts four web-page tabs in a ViewPager, with a sliding tab strip above it. initView finds both
 * views in the host activity, fills the fragment list, then sets up the adapter and keeps strip
 * and pager selection in step both ways. Titles come from mTitles and pages from mFragments by the
 * same index, so both must keep the same length and order.
 */
package com.zendaro.zendaro.view.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.network.BaseApis;
import com.zendaro.zendaro.view.viewpager.WrapViewPager;
import com.priladex.java.basemodule.BaseFragment;

import java.util.ArrayList;

public class LearnRegistrationFragment extends BaseFragment {
    private SlidingTabLayout mTabLayout;
    private WrapViewPager mViewPager;
    /**
     * Index n titles the page at mFragments index n; getCount follows mFragments, so this array
     * needs at least as many entries.
     */
    private String[] mTitles = {"职业证", "学历证", "职业技能", "联合办学"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initView() {
        mTabLayout = getActivity().findViewById(R.id.tl_2);
        mViewPager = getActivity().findViewById(R.id.viewpager_learn);

        initFragments();

        initTab();
    }

    private void initFragments() {
        // Clearing first keeps the list at four entries if initView runs again.
        mFragments.clear();
        mFragments.add(WebviewFragment.getInstance(BaseApis.PROFESSIONUrl));
        mFragments.add(WebviewFragment2.getInstance(BaseApis.EDUCATIONUrl));
        mFragments.add(WebviewFragment3.getInstance(BaseApis.PROFESSION_SKILL_Url));
        mFragments.add(WebviewFragment4.getInstance(BaseApis.COMBINEDUrl));
    }

    private void initTab() {
         // Uses the child fragment manager, because the pages live inside this fragment.
         mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
         // A limit of 3 keeps the other three pages alive beside the current one, so none of the
         // four web pages is torn down when switching tabs.
         mViewPager.setOffscreenPageLimit(3);
         // The adapter is set before this call because the strip builds its tabs from the pager's
         // adapter.
         mTabLayout.setViewPager(mViewPager);

          mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                // A tab tap moves the pager; onPageSelected below moves the strip the other way
                // when the user swipes.
                mViewPager.setCurrentItem(pos);
            }

            @Override
            public void onTabReselect(int pos) {

            }
        });

         mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                mTabLayout.setCurrentTab(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
         // Opens on the first tab.
         mViewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learn;
    }


    /**
     * Serves pages straight from mFragments, so getItem returns the same instances each time.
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
