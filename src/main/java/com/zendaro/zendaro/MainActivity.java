/*
 * Hosts the home screen, where a bottom tab widget sits over one content container and only one
 * tab's fragment is visible at a time. onCreate wires the tab listener, then initview adds the
 * first tab's fragment, builds the tab bar and reads the cached user's role. It stores that role
 * id in SPHelper and, for some ids, jumps straight to the sign-up tab. Later taps go through
 * onTabSelected, which calls switchFragment and then updates the highlighted tab. mContentFragment
 * records which fragment is showing, so each switch knows which one to hide; fragments are fetched
 * from HomeTabManager by tab index.
 */
package com.zendaro.zendaro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendaro.zendaro.view.fragment.HomeTabManager;
import com.zendaro.zendaro.view.widgets.MyTabView;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.bean.UserInfoBean;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements MyTabView.OnTabSelectedListener {

    private static final String TAG = "MainActivity";
    /**
     * Within this class only onTabSelected changes this value; setPage highlights the sign-up tab
     * without updating it.
     */
    public int mIndex = ConstantValues.FIND_INDEX;// 当前选中的索引值

    private MyTabView mTabWidget;
    /**
     * Must be non-null before switchFragment runs, because that method hides it; initview sets it
     * first.
     */
    private Fragment mContentFragment;// 当前显示的fragment,默认在首页
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before initTab and initview, since both use the widget.
        mTabWidget = findViewById(R.id.tab_widget);// 底部tab
        initTab();
        initview();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    private void initTab() {
        mTabWidget.setOnTabSelectedListener(this);
    }

    private void initview() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Nothing is shown yet, so this fragment is added without hiding anything, and it becomes
        // the one the next switch hides.
        mContentFragment = HomeTabManager.getInstance().getFragmentByIndex(ConstantValues.FIND_INDEX);
        mTabWidget.removeAllViews();
        mTabWidget.init(this);
        ft.add(R.id.fl_home_content, mContentFragment);
        // Unlike commit, this does not throw if state was already saved, but the change may then
        // be lost on restore.
        ft.commitAllowingStateLoss();// 提交事务
        setTabsDisplay(mIndex);
        UserInfoBean sUserInfo = CacheUserInfo.getInstance().getsUserInfo();
        if (sUserInfo != null && sUserInfo.getRole() != null) {
            int roleId;
            // When selrole is 0, the id is the first entry of selrole_list if roletype is 2,
            // otherwise of sysrole_list; any other selrole is used as the id itself. For example,
            // selrole 0, roletype 2 and a first selrole_list id of 30 give roleId 30. That list
            // must be non-empty, or get(0) throws IndexOutOfBoundsException.
            if (sUserInfo.getRole().getSelrole() == 0) {
                if (sUserInfo.getRole().getRoletype() == 2) {
                    roleId = sUserInfo.getRole().getSelrole_list().get(0).getId();
                } else {
                    roleId = sUserInfo.getRole().getSysrole_list().get(0).getId();
                }
            } else {
                roleId = sUserInfo.getRole().getSelrole();
            }
            SPHelper.putInt("userrole", roleId);
            // Runs after setTabsDisplay(mIndex), so the sign-up highlight replaces the first one.
            if (roleId == 30 || roleId == 23 || roleId == 25){
                //这些角色默认定位到报名页面
                setPage();
            }

        }
    }

    public void setPage(){

        setTabsDisplay(ConstantValues.SIGNUP_INDEX);
        Fragment to = HomeTabManager.getInstance().getFragmentByIndex(ConstantValues.SIGNUP_INDEX);
        switchFragment(to, ConstantValues.SIGNUP_INDEX);
    }

    /**
     * 底部Tab选择
     *
     * @param index 当前选中
     */
    public void setTabsDisplay(int index) {
        mTabWidget.setTabsDisplay(MainActivity.this, index, 0);
    }

    /**
     * 初始化切换Fragment
     *
     * @param to    显示fragment
     * @param index 第几个tab按钮
     */
    private void switchFragment(Fragment to, int index) {
        // Asking for the fragment already shown does nothing, so re-tapping the current tab starts
        // no transaction.
        if (mContentFragment != to) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.home_fade_in, R.anim.home_fade_out);
            // The first time, the fragment is added with a tag equal to its index as text, for
            // example "1" for sign-up. After that it is only shown again; because fragments are
            // hidden rather than removed, each keeps its state.
            if (!to.isAdded()) {// 先判断是否被add过
                transaction.hide(mContentFragment)
                        .add(R.id.fl_home_content, to, "" + index).commitAllowingStateLoss();
            } else {
                transaction.hide(mContentFragment).show(to).commitAllowingStateLoss();
            }
            // Updated after the commit so the next switch hides this fragment.
            mContentFragment = to;
        }
    }


    @Override
    public void onTabSelected(final int index) {
        Fragment to = HomeTabManager.getInstance().getFragmentByIndex(index);
        switchFragment(to, index);
        mIndex = index;
        // Runs after the switch, so the highlight follows the fragment that is now visible.
        setTabsDisplay(mIndex);

    }
}
