/*
 * Shows a list of entries for the current CRM user, filtered by a category and an education level,
 * and lets the user spend a download count to download one entry. initView finds the views, sets
 * up pull-to-refresh and the four filter tabs, then loads the list and the remaining download
 * count. Every tab, the filter dialog, a refresh and a finished download call initData with the
 * fields category and edulevelid, so those two fields carry the current filter from one request to
 * the next. downloadtimes is set by getdownloadtimesbyuserid and by downsale. It decides whether
 * tapping an item's download button calls downsale or opens the package-purchase web page.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.zendaro.zendaro.bean.DownCardBean;
import com.zendaro.zendaro.bean.FindListBean;
import com.zendaro.zendaro.network.BaseApis;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.activity.MainWebActivity;
import com.zendaro.zendaro.view.adapter.FindTabAdatper;
import com.zendaro.zendaro.view.dialog.FilterDialog;
import com.priladex.java.basemodule.BaseFragment;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.NetUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class FindTabListFragment extends BaseFragment {

    /**
     * item项目切换（全部，-1；教育1，职业2，筛选0）
     */
    private int category = -1;
    /**
     * Read back from the "type" argument that getInstance stores.
     */
    private String orderTabType;
    private RecyclerView mRecyclerView;
    private TextView mTvAll;
    private TextView mTvEdu;
    private TextView mTvOccupation;
    private TextView mTvScreen;
    private FindTabAdatper mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Holds the list from the last successful getlist response. The item click listener indexes it
     * by adapter position, so it must be the same list that was handed to setNewData.
     */
    private List<FindListBean.DataBean> data;
    /**
     * Stays 0 until getdownloadtimesbyuserid answers, so a download tap before then opens the
     * purchase page instead of calling downsale.
     */
    private int downloadtimes;
    private TextView tvDowncount;
    /**
     * Set in initView from the user cache. The refresh and filter handlers send its user id, while
     * the first load and downsale send SPHelper.getcrmuserid().
     */
    private UserInfoBean userInfoBean;
    /**
     * Only the filter dialog sets this from its chosen level; the three fixed tabs reset it to 0.
     */
    private int edulevelid = 0;

    /**
     * The tab type goes into the arguments Bundle rather than a constructor, so it is still there
     * if Android recreates the fragment.
     */
    public static FindTabListFragment getInstance(String orderTabType) {
        FindTabListFragment fragment = new FindTabListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", orderTabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Views are found through the activity's window rather than the fragment's own root, so
        // each of these ids must be unique within the host activity.
        mTvAll = getActivity().findViewById(R.id.fragment_find_tab_list_all);
        mTvEdu = getActivity().findViewById(R.id.fragment_find_tab_list_edu);
        mTvOccupation = getActivity().findViewById(R.id.fragment_find_tab_list_occupation);
        mTvScreen = getActivity().findViewById(R.id.fragment_find_tab_list_screen);
        mSmartRefreshLayout = getActivity().findViewById(R.id.mSmartRefreshLayout_find);
        mRecyclerView = getActivity().findViewById(R.id.fragment_find_tab_rv);
        tvDowncount = getActivity().findViewById(R.id.tv_downcount);
        if (getArguments() != null) {
            orderTabType = getArguments().getString("type");
        }
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // With a network, this reloads with the current category and edulevelid, and the request's
        // onComplete ends the refresh. Without one, the refresh is ended here so the header does
        // not keep spinning.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                initData(userInfoBean.getUser().getId(),category,edulevelid);
            } else {
                ToastHelper.showToast("网络未连接，请检查网络状态");
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Listeners are attached before userInfoBean is assigned. They read it only when clicked,
        // so this order is enough.
        initListener();
        userInfoBean = CacheUserInfo.getInstance().getsUserInfo();
        // The first load sends category -1 and edulevelid 0, the field defaults.
        initData(SPHelper.getcrmuserid(),category,edulevelid);
        getdownloadtimesbyuserid(SPHelper.getcrmuserid());
    }

    /**
     * A crmuserId of 0 sends no request. No loading dialog is shown, and a pull is finished at
     * once.
     */
    private void initData(int crmuserId,int category,int edulevelid) {
        if (crmuserId != 0){
            // The dialog is closed from onComplete below.
            showLoadingDialog();
            RetrofitManger.getInstance().getRetrofitService(UserApi.class).getlist(crmuserId,category,edulevelid).compose(RxHelper.observableIO2Main())
                    .subscribe(new ResponseObserve<FindListBean>() {
                        @Override
                        public void onSuccess(ResponseEntity<FindListBean> baseBean) {
                            // Each response replaces data. The adapter is built once and reused,
                            // and setNewData swaps its list.
                            data = baseBean.getData().getData();
                            if (mAdapter == null) {
                                mAdapter = new FindTabAdatper(getActivity(),data);
                                // If the RecyclerView is null on the first response, the adapter
                                // is kept but never bound. Later responses skip this block because
                                // mAdapter is no longer null.
                                if (mRecyclerView != null) {
                                    mAdapter.bindToRecyclerView(mRecyclerView);
                                }
                            }
                            mAdapter.setNewData(data);
                            // The listener is set again on every success and replaces the previous
                            // one. It reads the field data at click time, so a position always
                            // maps into the newest list.
                            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.fragment_find_tab_item_tv_download:
                                            // For example, with downloadtimes 3 a tap posts that
                                            // item's id through downsale. With 0, it opens the
                                            // BaseApis.TAOCAN page instead.
                                            if (downloadtimes > 0){
                                                downsale(SPHelper.getcrmuserid(),data.get(position).getId());

                                            }else {
                                                MainWebActivity.startMainWebActivity(getContext(), BaseApis.TAOCAN, "购买名片包");
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String error) {
                            // A null or empty error text falls back to a generic server-busy
                            // message.
                            if (error != null && !error.equals("")) {
                                ToastHelper.show(error);
                            } else {
                                ToastHelper.show("服务器繁忙，请稍后再试");
                            }
                        }

                        @Override
                        public void onSubscribeStart(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            closeLoadingDialog();
                            if (mSmartRefreshLayout != null) {
                                mSmartRefreshLayout.finishRefresh();
                            }

                        }
                    });
        } else if (mSmartRefreshLayout != null) {
            // No request is sent, so the pull is finished here.
            mSmartRefreshLayout.finishRefresh();
        }
    }
    /**
     * Posts crm_user_id and the item id as a request body built from the map. On success, the
     * count is taken from the server's reply rather than decremented here. For example, a reply of
     * 2 shows "下载次数：2" and further taps still call downsale. The list is then reloaded with the
     * current filter.
     */
    private void downsale(int crmuserId,int id) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("crm_user_id", crmuserId);
        paramsMap.put("id", id);
        RequestBody requestBody = RequestBodyUtil.getRequestBodyByMap(paramsMap);
        showLoadingDialog();
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).downsale( requestBody)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<DownCardBean>() {
                    @Override
                    public void onSuccess(ResponseEntity<DownCardBean> baseBean) {
                        // This observer has no onComplete override, so the dialog is closed in
                        // both onSuccess and onFail.
                        closeLoadingDialog();
                        downloadtimes = baseBean.getData().getDownloadtimes();
                        tvDowncount.setText("下载次数：" +downloadtimes);
                        initData(SPHelper.getcrmuserid(),category,edulevelid);
                        ToastHelper.show("下载成功");


                    }

                    @Override
                    public void onFail(String error) {
                        closeLoadingDialog();
                        if (error != null && !error.equals("")) {
                            ToastHelper.show(error);
                        } else {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onSubscribeStart(Disposable d) {
                        addDisposable(d);

                    }
                });

    }
    /**
     * Fetches the remaining download count without a loading dialog. Because onSubscribeStart is
     * empty, this subscription is not passed to addDisposable.
     */
    private void getdownloadtimesbyuserid(int crmuserId) {
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getdownloadtimesbyuserid(crmuserId)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<DownCardBean>() {
                    @Override
                    public void onSuccess(ResponseEntity<DownCardBean> baseBean) {

                        downloadtimes = baseBean.getData().getDownloadtimes();

                        tvDowncount.setText("下载次数：" +downloadtimes);

                    }

                    @Override
                    public void onFail(String error) {
                        if (error != null && !error.equals("")) {
                            ToastHelper.show(error);
                        } else {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onSubscribeStart(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                });
    }

    /**
     * The three fixed tabs set category to -1, 1 or 2 and reset edulevelid to 0. The screen tab
     * opens FilterDialog instead. Each then reloads with userInfoBean's user id.
     */
    private void initListener() {
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category=-1;
                edulevelid=0;
                initData(userInfoBean.getUser().getId(),category,edulevelid);
            }
        });

        mTvEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category=1;
                edulevelid=0;
                initData(userInfoBean.getUser().getId(),category,edulevelid);
            }
        });
        mTvOccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category=2;
                edulevelid=0;
                initData(userInfoBean.getUser().getId(),category,edulevelid);
            }
        });
        mTvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's edulevel becomes edulevelid, with category 0. The content string is
                // not sent.
                new FilterDialog(getContext(), new FilterDialog.OnClickBottomListener() {
                    @Override
                    public void onFilterClick(String content, int edulevel) {
                        category=0;
                        edulevelid=edulevel;
                        initData(userInfoBean.getUser().getId(),category,edulevelid);
                    }
                }).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_tab_list;
    }

}
