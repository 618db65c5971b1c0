/*
 * Shows the current user's list from UserApi.getlist in a RecyclerView with pull-to-refresh.
 * initView finds its views in the host activity, sets up the pull listener, reads the cached user
 * and starts the first load. Every load goes through initData: it shows a loading dialog, replaces
 * the adapter's data on success, and closes the dialog and ends the pull on completion. Row
 * buttons open a hand-info dialog or a download dialog and do not use the row's data.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.zendaro.zendaro.bean.FindListBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.adapter.FindTabAdatper;
import com.zendaro.zendaro.view.dialog.DownloadDialog;
import com.zendaro.zendaro.view.dialog.HandInfoDialog;
import com.priladex.java.basemodule.BaseFragment;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.NetUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LearnFirstFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private FindTabAdatper mAdapter;
    /**
     * Filled from CacheUserInfo in initView before the first load; the pull listener reads it at
     * the moment of each pull.
     */
    private UserInfoBean userInfoBean;
    private String orderTabType;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<FindListBean.DataBean>  data;

    /**
     * Stores type under "type"; initView copies it into orderTabType.
     */
    public static LearnFirstFragment getInstance(String type) {
        LearnFirstFragment fragment = new LearnFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learn_first;
    }


    @Override
    public void initView() {
        // Looked up in the host activity's view hierarchy, so these ids must be present there.
        mSmartRefreshLayout = getActivity().findViewById(R.id.mSmartRefreshLayout_learn);
        mRecyclerView = getActivity().findViewById(R.id.fragment_learn_tab_rv);
        if (getArguments() != null) {
            orderTabType = getArguments().getString("type");
        }
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // With a network a pull reloads with category and level 0; without one it only shows a
        // toast and ends the pull here.
        mSmartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            if(NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
            initData(userInfoBean.getUser().getId(), 0,0);
            } else {
                ToastHelper.showToast("网络未连接，请检查网络状态");
                if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        initListener();
        // Must run before initData below, which dereferences the cached user and its getUser()
        // result to get the id.
        userInfoBean = CacheUserInfo.getInstance().getsUserInfo();
        initData(userInfoBean.getUser().getId(), 0,0);
    }


    /**
     * Every call in this class passes category 0 and edulevelid 0, and each load replaces the
     * whole list.
     */
    private void initData(int crmuserId, int category,int edulevelid) {
        // Shown on every load, pulls included; onComplete closes it.
        showLoadingDialog();
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getlist(crmuserId,category,edulevelid).compose(RxHelper.observableIO2Main()).subscribe(new ResponseObserve<FindListBean>() {
            @Override
            public void onSuccess(ResponseEntity<FindListBean> entity) {
                // The inner getData() holds the list, and it replaces the field as a whole.
                data = entity.getData().getData();
                // The adapter is created and bound only once; later loads only call setNewData.
                if (mAdapter == null) {
                    mAdapter = new FindTabAdatper(getActivity(), data);
                    if (mRecyclerView != null) {
                        mAdapter.bindToRecyclerView(mRecyclerView);
                    }
                }
                mAdapter.setNewData(data);
                // Set again on each success; both handlers open a dialog and ignore position.
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.fragment_find_tab_item_img_hand:
                                new HandInfoDialog.Builder(getActivity()).show();
                                break;
                            case R.id.fragment_find_tab_item_tv_download:  //下载
                                new DownloadDialog.Builder(getActivity()).show();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // A null or empty message falls back to a generic busy notice.
                if (message != null && !message.equals("")) {
                    ToastHelper.show(message);
                } else {
                    ToastHelper.show("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onSubscribeStart(Disposable disposable) {
                // Hands the subscription to BaseFragment.
                addDisposable(disposable);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Closes the dialog and ends the pull, whether the load came from initView or from
                // a pull.
                closeLoadingDialog();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    //监听
    private void initListener() {

    }
}
