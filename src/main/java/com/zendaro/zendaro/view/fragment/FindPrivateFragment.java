/*
 * Lists the current CRM user's private customer records in a pull-to-refresh RecyclerView. The
 * list can be filtered by a name search or by a customer level picked from options fetched from
 * the server. initData is the single path to the list: it requests through Retrofit and Rx,
 * replaces the adapter data on success, and wires row buttons that open web pages to add or view
 * follow-up records. A search sends the typed name with an empty level, a level pick sends an
 * empty name, and a pull sends the stored level with an empty name. Each subscription is passed to
 * addDisposable.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*
 * 发现私库
 *
 * */
public class FindPrivateFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerView;
    private FindPrivateAdatper mAdapter;
    private List<FindPriListBean.DataBean> data;
    private EditText etName;
    private TextView tvSearch,tvChooseGrade;
    private String name;
    /**
     * An empty string means no level filter. Only the picker changes this field, and a
     * pull-to-refresh reuses it.
     */
    private String level = "";
    private String orderTabType;
    /**
     * This list parallels listData: entry i is the key plus value of listData entry i, so the
     * picker index also indexes listData.
     */
    private ArrayList<String> customlist;
    private RefreshLayout mSmartRefreshLayout;
    private List<CustomerLevelBean> listData;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * getInstance factory passes values through arguments instead.
     */
    public FindPrivateFragment(){

    }
    public static FindPrivateFragment getInstance(String title){
        FindPrivateFragment fragment = new FindPrivateFragment();
        Bundle bundle = new Bundle();
        // The title is stored under "type" and read back into orderTabType in initView.
        bundle.putString("type", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_private;
    }

    @Override
    public void initView() {
        // Views are found through the activity, so this page's layout must be attached there by
        // the time initView runs.
        etName = getActivity().findViewById(R.id.et_name);
        tvSearch = getActivity().findViewById(R.id.tv_search);
        tvChooseGrade = getActivity().findViewById(R.id.tv_choose_grade);
        mSmartRefreshLayout = getActivity().findViewById(R.id.mSmartRefreshLayout_private);
        mRecyclerView = getActivity().findViewById(R.id.fragment_find_private);

        if (getArguments() != null) {
            orderTabType = getArguments().getString("type");
        }
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // When offline, the pull shows a toast and finishes at once so the spinner does not keep
        // running. When online, it reloads with the stored level but no name, so a typed search
        // term is not reapplied.
        mSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            if (NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                initData(SPHelper.getcrmuserid(),"",level);
            } else {
                ToastHelper.showToast("网络未连接，请检查网络状态");
                if (mSmartRefreshLayout != null){
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        initListener();

        // The first load sends no name and no level, giving the unfiltered list.
        initData(SPHelper.getcrmuserid(),"","");

    }

    private void initData(int crmuserId, String name, String level) {
        // A crm user id of 0 skips the request, so no loading dialog is shown, onComplete does not
        // run for this call and the pull is finished at once.
        if (crmuserId != 0){
            showLoadingDialog();
            RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                    .getprilist(crmuserId,name,level)
                    .compose(RxHelper.observableIO2Main())
                    .subscribe(new ResponseObserve<FindPriListBean>() {
                        @Override
                        public void onSuccess(ResponseEntity<FindPriListBean> responseEntity) {
                            // data is replaced on each success, and the click handler reads it at
                            // click time, so row positions index the latest list.
                            data = responseEntity.getData().getData();
                            // The adapter is created once, given type "1", and bound only if the
                            // RecyclerView exists. Later successes reuse it.
                            if(mAdapter == null ){
                                mAdapter = new FindPrivateAdatper(getActivity(), data);
                                if (mRecyclerView != null){
                                    mAdapter.setType("1");
                                    mAdapter.bindToRecyclerView(mRecyclerView);
                                }

                            }
                            // setNewData runs on every success, including the first, so the
                            // adapter always shows the newest response.
                            mAdapter.setNewData(data);
                            // The row click listener is set again on each success; only the latest
                            // one stays attached.
                            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    String url=null;
                                    switch (view.getId()) {
                                        case R.id.btn_addrecord:
                                            try {
                                                // The URL is ADDRECORD + record id + "&name=" + the
                                                // name encoded as UTF-8 form text + "&mobile=" + the
                                                // raw mobile. For example, a name of "Li Ming" is
                                                // sent as "Li+Ming".
                                                url = BaseApis.ADDRECORD + data.get(position).getId() +
                                                        "&name=" + URLEncoder.encode(data.get(position).getName(),"utf-8")+
                                                        "&mobile=" + data.get(position).getMobile();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            MainWebActivity.startMainWebActivity(getContext(), url, "添加跟进记录");
                                            break;
                                        case R.id.btn_viewrecords:
                                            try {
                                                // This builds the same query shape on WATCHRECORD
                                                // for viewing a record's follow-ups.
                                                url = BaseApis.WATCHRECORD + data.get(position).getId() + "&name=" + URLEncoder.encode(data.get(position).getName(),"utf-8")+
                                                        "&mobile=" + data.get(position).getMobile();
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            MainWebActivity.startMainWebActivity(getContext(), url, "查看跟进记录");
                                            break;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String error) {
                            // A null or empty message falls back to a generic notice.
                            if (null != error && !error.equals("")){
                                // A null or empty message falls back to a generic busy notice, as
                                // in the level request below.
                                ToastHelper.show(error);
                            }else {
                                ToastHelper.show("服务器繁忙，请稍后再试");
                            }
                        }


                        @Override
                        public void onSubscribeStart(Disposable d) {
                            // Registering the subscription lets the base fragment dispose of it.
                            addDisposable(d);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // This closes the loading dialog opened before the request and ends
                            // any pull in progress.
                            closeLoadingDialog();
                            if (mSmartRefreshLayout != null)
                                mSmartRefreshLayout.finishRefresh();
                        }
                    });
        } else if (mSmartRefreshLayout != null) {
            // No request is sent, so the pull is finished here.
            mSmartRefreshLayout.finishRefresh();
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(),new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The chosen row shows its key plus value as the label, e.g. key "A" and value "B"
                // display "AB". Only the key becomes the level filter, and the list reloads with
                // an empty name.
                tvChooseGrade.setText(listData.get(options1).getKey() + listData.get(options1).getValue());
                level = listData.get(options1).getKey();
                initData(SPHelper.getcrmuserid(),"",level);
            }
        }).setTitleText("请选择需求分类").setSelectOptions(0).setOutSideCancelable(false).build();
        pvOptions.setPicker(customlist);
        pvOptions.show();
    }
    private void initCustomerlevelData() {
        // Levels are fetched on every tap of the level control, and the picker opens only after a
        // successful response.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .getcustomerlevel()
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<List<CustomerLevelBean>>() {
                    @Override
                    public void onSubscribeStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<List<CustomerLevelBean>> listResponseEntity) {

                        listData = listResponseEntity.getData();
                        // A fresh label list is built each time, so repeated fetches do not
                        // duplicate options.
                        customlist = new ArrayList<>();
                        for (CustomerLevelBean bean :listData) {
                            customlist.add(bean.getKey() + bean.getValue());
                        }
                        showPickerView();
                    }
                    @Override
                    public void onFail(String error) {
                        if (null != error && !error.equals("")) {
                            ToastHelper.show(error);
                        } else {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }
    private void initListener(){
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name is sent with an empty level. The stored level field is not
                // cleared, so a later pull still applies it.
                name = etName.getText().toString().trim();
                initData(SPHelper.getcrmuserid(),name,"");
            }
        });
        tvChooseGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCustomerlevelData();
            }
        });
    }
}
