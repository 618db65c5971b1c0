/*
 * Shows a customer list for the CRM user id kept in SPHelper, loaded through UserApi.getseclist
 * and filtered by a typed name or a chosen level. initView finds its views in the host activity,
 * sets up pull-to-refresh and the click listeners, then loads the list with no filter. Every later
 * load (pull, search or level pick) goes through initData, which swaps the adapter's data and sets
 * the row-button handlers again. Picking a level takes two steps: the level list is fetched, then
 * a picker is built from it and the chosen key is kept in level for later pulls. Row buttons open
 * follow-up pages in MainWebActivity, with the row's id, name and mobile in the URL.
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

/**
 * Implements OnRefreshLoadMoreListener, but pulls are served by the lambda given to the refresh
 * layout in initView.
 */
public class FindTwoOpenFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private EditText etName;
    private TextView tvSearch,tvInput,tvChooseGrade;
    private RecyclerView mRecyclerView;
    /**
     * The last list received; the row click handlers read positions from this field, so it must
     * match what the adapter shows.
     */
    private List<FindPriListBean.DataBean>  data;
    private SmartRefreshLayout mSmartRefreshLayout;
    private FindPrivateAdatper mAdapter;
    private String orderTabType;
    /**
     * listData and customlist share indexes, so picker option n maps back to listData.get(n).
     */
    private List<CustomerLevelBean> listData;
    /**
     * Level key chosen in the picker; empty until one is chosen, and reused by every
     * pull-to-refresh.
     */
    private String level = "";
    private String name;
    private ArrayList<String> customlist;
    /**
     * Stores type under the key "type" in the arguments; initView reads it back into orderTabType.
     */
    public static FindTwoOpenFragment getInstance(String type) {
        FindTwoOpenFragment fragment = new FindTwoOpenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_two_open;
    }


    @Override
    public void initView() {
        // These views are looked up in the host activity's hierarchy, not the fragment's own view,
        // so these ids must be present there when initView runs.
        etName = getActivity().findViewById(R.id.et_name3);
        tvSearch = getActivity().findViewById(R.id.tv_search3);
        tvInput = getActivity().findViewById(R.id.tv_input3);
        tvChooseGrade = getActivity().findViewById(R.id.tv_choose_grade3);
        mSmartRefreshLayout = getActivity().findViewById(R.id.mSmartRefreshLayout_twoopen);
        mRecyclerView = getActivity().findViewById(R.id.fragment_find_twoopen);
        if (getArguments() != null) {
            orderTabType = getArguments().getString("type");
        }
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // A pull reloads with an empty name but keeps the last chosen level; with no network it
        // only shows a toast and ends the pull so the header stops.
        mSmartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            if(NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                initData(SPHelper.getcrmuserid(), "", level);
            } else {
                ToastHelper.showToast("网络未连接，请检查网络状态");
                if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        initListener();
        // The first load sends neither a name nor a level.
        initData(SPHelper.getcrmuserid(),"","");
    }


    /**
     * A crmuserId of 0 sends nothing, shows no loading dialog and finishes a pull at once.
     */
    private void initData(int crmuserId, String name,String level) {
        if (crmuserId != 0) {
            // The dialog is closed again in onComplete.
            showLoadingDialog();
            RetrofitManger.getInstance().getRetrofitService(UserApi.class).getseclist(crmuserId,name,level).compose(RxHelper.observableIO2Main()).subscribe(new ResponseObserve<FindPriListBean>() {
                @Override
                public void onSuccess(ResponseEntity<FindPriListBean> entity) {
                    // entity.getData() wraps the list in its own data field; the result replaces
                    // the field data as a whole.
                    data = entity.getData().getData();
                    // The adapter is created and bound only once; later loads only swap its data
                    // through setNewData.
                    if (mAdapter == null) {
                        mAdapter = new FindPrivateAdatper(getActivity(), data);
                        if (mRecyclerView != null) {
                            // setType("1") is applied only on this first bind, and only when the
                            // RecyclerView exists.
                            mAdapter.setType("1");
                            mAdapter.bindToRecyclerView(mRecyclerView);
                        }
                    }
                    mAdapter.setNewData(data);
                    // The listener is set again on every success; it reads the field data, so
                    // positions map to the latest list.
                    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()) {
                                case R.id.btn_addrecord:
                                    String url = null;
                                    try {
                                        // Example: for id 7, name N and mobile M the URL is
                                        // ADDRECORD, then "7&name=", then N encoded as UTF-8,
                                        // "&mobile=" and M unencoded; if encoding throws, url
                                        // stays null and null is passed on.
                                        url = BaseApis.ADDRECORD + data.get(position).getId() + "&name=" + URLEncoder.encode(data.get(position).getName(), "utf-8") + "&mobile=" + data.get(position).getMobile();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    MainWebActivity.startMainWebActivity(getContext(), url,"添加跟进记录");
                                    break;
                                case R.id.btn_viewrecords:
                                    String webUrl = null;
                                    try {
                                        // Built the same way from WATCHRECORD; here only
                                        // UnsupportedEncodingException is caught.
                                        webUrl = BaseApis.WATCHRECORD + data.get(position).getId() + "&name=" + URLEncoder.encode(data.get(position).getName(), "utf-8") + "&mobile=" + data.get(position).getMobile();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    MainWebActivity.startMainWebActivity(getContext(), webUrl,"查看跟进记录");
                                    break;
                            }
                        }
                    });
                }
                @Override
                public void onFail(String message) {
                    // A null or empty server message falls back to a generic busy notice.
                    if (message != null && !message.equals("")) {
                        ToastHelper.show(message);
                    } else {
                        ToastHelper.show("服务器繁忙，请稍后再试");
                    }
                }
                @Override
                public void onSubscribeStart(Disposable disposable) {
                    // Hands the subscription to BaseFragment along with the fragment's other
                    // requests.
                    addDisposable(disposable);
                }
                @Override
                public void onComplete() {
                    // The dialog is closed and the pull ended here, once the stream finishes.
                    super.onComplete();
                    closeLoadingDialog();
                    if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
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

    //初始化级别列表数据
    private void initCustomerlevelData() {
        // Each tap on the grade label fetches the level list again and rebuilds the labels before
        // the picker is shown.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getcustomerlevel().compose(RxHelper.observableIO2Main()).subscribe(new ResponseObserve<List<CustomerLevelBean>>() {
            @Override
            public void onSubscribeStart(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(ResponseEntity<List<CustomerLevelBean>> entity) {
                listData = entity.getData();
                customlist = new ArrayList<>();
                // Each label is the key and the value joined with no separator: key K1 and value
                // V1 give K1V1.
                for (CustomerLevelBean bean : listData) {
                    customlist.add(bean.getKey()+bean.getValue());
                }

                // The picker is shown only after the list arrives, because it reads both
                // customlist and listData.
                showPickerView();

            }

            @Override
            public void onFail(String message) {
                if (message != null && !message.equals("")) {
                    ToastHelper.show(message);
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

    /**
     * Needs customlist and listData to be filled by initCustomerlevelData first.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The label shows key plus value, but only the key is kept as level; the reload
                // that follows sends an empty name.
                tvChooseGrade.setText(listData.get(options1).getKey() + listData.get(options1).getValue());
                level = listData.get(options1).getKey() ;
                initData(SPHelper.getcrmuserid(),"",level);
            }
        })
                .setTitleText("请选择需求分类")
                .setSelectOptions(0)//默认选中项
                .setOutSideCancelable(false)//点击外部不关闭
                .build();
        // A single-level picker built from the joined labels.
        pvOptions.setPicker(customlist);//一级选择器
        pvOptions.show();
    }

    //监听
    private void initListener() {
        // A search sends the trimmed text with an empty level, so the stored level is not applied
        // to it, though it stays set for later pulls.
        tvSearch.setOnClickListener((view)->{
            name = etName.getText().toString().trim();
            initData(SPHelper.getcrmuserid(),name,"");
        });


        tvInput.setOnClickListener(new View.OnClickListener() {// 点击跳转H5页面
            @Override
            public void onClick(View view) {
                // Opens the customer-entry page in the web activity.
                MainWebActivity.startMainWebActivity(getContext(), BaseApis.enterCustomerUrl,"录入客户");
            }
        });

        tvChooseGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the fetch that ends by showing the picker.
                initCustomerlevelData();
            }
        });
    }
}
