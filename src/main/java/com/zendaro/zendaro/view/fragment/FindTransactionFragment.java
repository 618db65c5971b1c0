/*
 * Lists transaction customers for the current CRM user, searchable by name and filterable by
 * customer level, with per-item buttons that open follow-up-record web pages. initView finds the
 * views, sets up pull-to-refresh and the search and level controls, then loads the list with no
 * name and no level. Choosing a level takes two steps. Tapping the level label fetches the levels
 * from the server and builds the picker labels. Only after that is the picker shown, and its
 * selection stores level and reloads. Refresh and level selection send an empty name. The search
 * button sends the typed name with an empty level.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.zendaro.zendaro.bean.CustomerLevelBean;
import com.zendaro.zendaro.bean.FindPriListBean;
import com.zendaro.zendaro.network.BaseApis;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.activity.MainWebActivity;
import com.zendaro.zendaro.view.adapter.FindPrivateAdatper;
import com.priladex.java.basemodule.BaseFragment;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.NetUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FindTransactionFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private String orderTabType;
    private RecyclerView mRecyclerView;
    private EditText etName;
    private TextView tvSearch;
    private TextView tvChooseGrade;

    private FindPrivateAdatper mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Holds the list from the last successful gettranlist response. The click handlers index it by
     * adapter position.
     */
    private List<FindPriListBean.DataBean> data;
    /**
     * Set by the search button and passed straight to initData.
     */
    private String name;


    /**
     * listData and customlist run in parallel: entry i of customlist is key plus value of entry i
     * of listData, so the picker's options1 index points straight into listData.
     */
    private List<CustomerLevelBean> listData;
    private ArrayList<String> customlist;
    /**
     * Starts empty. It is set to the picked level's key and reused by pull-to-refresh.
     */
    private String level = "";

    public static FindTransactionFragment getInstance(String orderTabType) {
        FindTransactionFragment fragment = new FindTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", orderTabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        etName = getActivity().findViewById(R.id.et_name2);
        tvSearch = getActivity().findViewById(R.id.tv_search2);
        tvChooseGrade = getActivity().findViewById(R.id.tv_choose_grade2);

        mSmartRefreshLayout = getActivity().findViewById(R.id.mSmartRefreshLayout_tr);
        mRecyclerView = getActivity().findViewById(R.id.fragment_find_transaction);
        if (getArguments() != null) {
            orderTabType = getArguments().getString("type");
        }
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // A refresh keeps the chosen level but clears the name. Without a network, it is ended at
        // once.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                initData(SPHelper.getcrmuserid(), "", level);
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
        initListener();
        // The first load sends an empty name and an empty level.
        initData(SPHelper.getcrmuserid(), "", "");

    }

    /**
     * A crmuserId of 0 sends no request, so no dialog is shown and a pull is finished at once.
     */
    private void initData(int crmuserId, String name, String level) {
        if (crmuserId != 0) {
            // The dialog is closed from onComplete below.
            showLoadingDialog();
            RetrofitManger.getInstance().getRetrofitService(UserApi.class).gettranlist(crmuserId, name, level).compose(RxHelper.observableIO2Main())
                    .subscribe(new ResponseObserve<FindPriListBean>() {
                        @Override
                        public void onSuccess(ResponseEntity<FindPriListBean> baseBean) {
                            data = baseBean.getData().getData();
                            if (mAdapter == null) {
                                mAdapter = new FindPrivateAdatper(getActivity(), data);
                                if (mRecyclerView != null) {
                                    // setType("2") runs only when the adapter is first built and
                                    // the RecyclerView is present.
                                    mAdapter.setType("2");
                                    mAdapter.bindToRecyclerView(mRecyclerView);
                                }
                            }
                            // The click listener below is replaced on every success and reads the
                            // field data at click time.
                            mAdapter.setNewData(data);
                            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.btn_viewrecords:
                                            String viewrecordurl = null;
                                            try {
                                                // Builds the URL from BaseApis.WATCHRECORD, the item
                                                // id, "&name=" with the name URL-encoded as UTF-8,
                                                // and "&mobile=" with the mobile unencoded. For
                                                // example, a name containing a space is sent as "+".
                                                // If encoding throws, the URL stays null and is
                                                // passed on unchanged.
                                                viewrecordurl = BaseApis.WATCHRECORD + data.get(position).getId() + "&name=" + URLEncoder.encode(data.get(position).getName(), "utf-8") + "&mobile=" + data.get(position).getMobile();
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            MainWebActivity.startMainWebActivity(getContext(), viewrecordurl, "查看跟进记录");
                                            break;
                                        case R.id.btn_addrecord:
                                            String addrecordurl = null;
                                            try {
                                                // This uses the same URL layout on
                                                // BaseApis.ADDRECORD, but catches any Exception, not
                                                // only UnsupportedEncodingException.
                                                addrecordurl = BaseApis.ADDRECORD + data.get(position).getId() + "&name=" + URLEncoder.encode(data.get(position).getName(), "utf-8") + "&mobile=" + data.get(position).getMobile();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            MainWebActivity.startMainWebActivity(getContext(), addrecordurl, "添加跟进记录");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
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
     * Shows a one-column picker over customlist with the first entry preselected, and a tap
     * outside does not close it. A choice shows key plus value in the label, stores the key as
     * level and reloads with an empty name.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvChooseGrade.setText(listData.get(options1).getKey() + listData.get(options1).getValue());

                level = listData.get(options1).getKey();


                initData(SPHelper.getcrmuserid(), "", level);

            }
        })

                .setTitleText("请选择需求分类")
                .setSelectOptions(0)//设置选择第一个数据
                .setOutSideCancelable(false)//点击外部不消失选择器
                .build();

        pvOptions.setPicker(customlist);
        pvOptions.show();
    }

    /**
     * Runs on every tap of the level label. The picker is opened only from onSuccess, so it
     * appears only after the levels have loaded.
     */
    private void initCustomerlevelData() {
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getcustomerlevel().compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<List<CustomerLevelBean>>() {

                    @Override
                    public void onSubscribeStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ResponseEntity<List<CustomerLevelBean>> baseBean) {

                        listData = baseBean.getData();

                        // The list is rebuilt from scratch on each fetch, so repeated taps never
                        // stack duplicate labels.
                        customlist = new ArrayList<>();
                        for (CustomerLevelBean option : listData) {
                            customlist.add(option.getKey() + option.getValue());

                        }

                        showPickerView();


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
                    public void onComplete() {
                        super.onComplete();

                    }
                });
    }

    private void initListener() {

        // Search sends the trimmed text with an empty level. The stored level and the label text
        // stay unchanged, and the next refresh uses that level again.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = etName.getText().toString().trim();
                initData(SPHelper.getcrmuserid(), name, "");
            }
        });

        tvChooseGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomerlevelData();

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_transaction;
    }

    /**
     * These are empty bodies that the implemented interface requires. The refresh itself is
     * handled by the lambda set in initView.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }
}
