/*
 * Shows a paged, searchable list of consultants in a pull-to-refresh list, with requests sent
 * through typelist. The initial load, a search tap and a pull-down call typelist as a first load.
 * A pull-down also clears the keyword, while a pull-up calls it as a load-more with the stored
 * keyword. The success callback replaces or appends adapter rows, and both callbacks end the
 * loading dialog and footer. localpage, last_page and name are shared between these calls.
 * initFragments and initTab build a three-tab pager over child fragments, with tab strip and pager
 * kept in step, and the pager adapter reads the two list fields.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.zendaro.zendaro.bean.GetTeacherBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.adapter.GetTeacherAdatper;
import com.zendaro.zendaro.view.viewpager.WrapViewPager;
import com.priladex.java.basemodule.BaseFragment;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.NetUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class MessageFindTeacherFragment extends BaseFragment {

    private EditText etFindteacher;
    private SlidingTabLayout tlFindteacher;
    private WrapViewPager vpFindTeacher;
    private TextView tvSearchTeacher;
    private SmartRefreshLayout srlMsgTeacher;
    private RecyclerView rclListFindteacher;
    private GetTeacherAdatper mAdapter;
    /**
     * localpage is the client's current page; last_page is the server's last page from the latest
     * success, 1 before any reply.
     */
    private int localpage = 1, last_page = 1;
    /**
     * Keyword reused by load-more; set by a search tap and cleared by a pull-down refresh.
     */
    private String name = "";

    /**
     * Tab titles, read by the pager adapter at the same index as mFragments, so both must have the
     * same length.
     */
    private String[] mTitles = {
            "职业考证", "学历考证", "职业技能"
    };

    /**
     * Child pages for the pager, filled by initFragments.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_find_teacher;
    }

    @Override
    public void initView() {
        // Lookups go through the activity's view tree, so each id must resolve there and be unique
        // among views shown at once.
        etFindteacher = getActivity().findViewById(R.id.et_findteacher);
        tlFindteacher = getActivity().findViewById(R.id.tl_findteacher);
        vpFindTeacher = getActivity().findViewById(R.id.vp_find_teacher);
        // The search button uses the id tv_search_stu2.
        tvSearchTeacher = getActivity().findViewById(R.id.tv_search_stu2);
        srlMsgTeacher = getActivity().findViewById(R.id.srl_msg_teacher);
        rclListFindteacher = getActivity().findViewById(R.id.rcl_list_findteacher);
        //监听事件
        initListener();
        rclListFindteacher.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new GetTeacherAdatper(R.layout.item_get_teacher);
        // The adapter is attached with setAdapter before the first request, so replies always have
        // a target.
        rclListFindteacher.setAdapter(mAdapter);
        srlMsgTeacher.setRefreshHeader(new ClassicsHeader(getContext()));
        srlMsgTeacher.setRefreshFooter(new ClassicsFooter(getContext()));
        //初始化刷新加载
        srlMsgTeacher.setOnRefreshListener(refreshLayout -> {
            //启用下拉刷新 -> 刷新数据
            if (NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                // Resetting before the request makes onSuccess replace the rows.
                localpage = 1;
                // Refresh clears the searched keyword and reloads the full list; load-more then
                // pages through the list that is shown, with its keyword.
                name = "";
                typelist(0, CacheUserInfo.getInstance().getId(), 0, "", false);
            } else {
                ToastHelper.showToast("网络未连接，请检查网络状态");
                if (srlMsgTeacher != null) {
                    srlMsgTeacher.finishRefresh();
                }
            }
        });
        srlMsgTeacher.setOnLoadMoreListener(new OnLoadMoreListener() {
            //启用上拉加载 -> 加载数据
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                    // Advanced before the request and rolled back in onFail; after a first load at
                    // 1, the first pull-up asks for page 2.
                    localpage++;
                    // Load-more sends type 0 with the stored keyword, so it pages through whatever
                    // list the last search or refresh produced.
                    typelist(localpage, CacheUserInfo.getInstance().getId(), 0, name, true);
                } else {
                    ToastHelper.showToast("网络未连接，请检查网络状态");
                    if (srlMsgTeacher != null) {
                        srlMsgTeacher.finishLoadMore();
                    }
                }
            }
        });
        //初始化数据(刷新数据->请求)
        typelist(0, CacheUserInfo.getInstance().getId(), 0, "", false);

        // A View holds only one click listener, so this one replaces the listener set in
        // initListener. A tap sends the typed name for the first page.
        tvSearchTeacher.setOnClickListener(view -> {
            name = etFindteacher.getText().toString().trim();
            // Because loadMore is false, localpage is reset to 1 and the result replaces the list.
            typelist(0,CacheUserInfo.getInstance().getId(),0,name,false);
        });

    }

    /**
     * 初始化界面监听事件
     */
    private void initListener(){
        // Stores the typed text in name but requests page 0 with an empty keyword.
        tvSearchTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = etFindteacher.getText().toString().trim();
                typelist(0,CacheUserInfo.getInstance().getId(),0,"",false);
            }
        });

    }

    /**
     * 返回实例对象
     */
    public static MessageFindTeacherFragment getInstance(String title) {
        // Title is kept in the arguments bundle under the key "type".
        MessageFindTeacherFragment fragment = new MessageFindTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", title);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * 查询数据请求
     * @param page 页数
     * @param uid 用户ID
     * @param type 数据类型
     * @param keyword 关键字
     * @param loadMore 上拉加载还是下拉刷新
     */
    private void typelist(int page, int uid, int type,String keyword,boolean loadMore){
        // Every non-load-more call starts over at page 1, so the reply replaces the list.
        if (!loadMore){
            localpage = 1;
        }
        // The dialog is closed in both onSuccess and onFail.
        showLoadingDialog();
        // The server receives page, uid, type and keyword as one body built from this map.
        HashMap<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("uid",uid);
        map.put("type",type);
        map.put("keyword",keyword);
        RequestBody body = RequestBodyUtil.getRequestBodyByMap(map);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .typelist(body)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<GetTeacherBean>(){

                    @Override
                    public void onSuccess(ResponseEntity<GetTeacherBean> result) {
                        closeLoadingDialog();
                        // A first page, or a page past the last known one, replaces rows;
                        // otherwise they are appended. With last_page 4, localpage 3 appends.
                        if (localpage > last_page || localpage == 1) {
                            mAdapter.setNewData(result.getData().getList());
                        } else {
                            mAdapter.addData(result.getData().getList());
                        }
                        // Stored after the replace-or-append choice, so that choice used the
                        // previous reply's value.
                        last_page = result.getData().getPage().getLast_page();
                        // With last_page 4, localpage 3 keeps load-more on, and localpage 4 shows
                        // the no-more-data footer.
                        if (localpage >= last_page) {
                            srlMsgTeacher.finishLoadMoreWithNoMoreData();
                        } else {
                            srlMsgTeacher.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        closeLoadingDialog();
                        // A failed load-more ends the footer and gives its page back, so the next
                        // pull asks for it again.
                        if (loadMore) {
                            localpage--;
                            srlMsgTeacher.finishLoadMore(false);
                        }
                        if (errorMsg != null && !errorMsg.equals("")) {
                            ToastHelper.show(errorMsg);
                        } else {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onSubscribeStart(Disposable disposable) {
                        // The subscription is handed to the base fragment's addDisposable when it
                        // starts.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The refresh header is ended here, not in onSuccess.
                        if (srlMsgTeacher != null) {
                            srlMsgTeacher.finishRefresh();
                        }
                    }
                });
    }

    private void initFragments() {
        // Clearing first means a repeated call rebuilds the three pages instead of adding three
        // more.
        mFragments.clear();
        mFragments.add(MessageFinteaFragment1.getInstance("职业考证"));
        mFragments.add(MessageFinteaFragment2.getInstance("学历考证"));
        mFragments.add(MessageFinteaFragment3.getInstance("职业技能"));
    }

    private void initTab() {
        // The adapter reads mFragments and mTitles, so initFragments has to run before this.
        vpFindTeacher.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both other pages alive around the current one, so none of the three
        // is destroyed when swiping.
        vpFindTeacher.setOffscreenPageLimit(2);
        tlFindteacher.setViewPager(vpFindTeacher);


        // Tab taps move the pager, and the page listener below moves the tab strip back, keeping
        // the two in step in both directions.
        tlFindteacher.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpFindTeacher.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpFindTeacher.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tlFindteacher.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the first tab.
        vpFindTeacher.setCurrentItem(0);

    }

    /**
     * Page count follows mFragments, and titles come from mTitles at the same position.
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
