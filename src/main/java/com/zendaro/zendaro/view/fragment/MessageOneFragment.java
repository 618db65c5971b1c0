/*
 * Shows a paged, searchable list of message notifications for the cached user. The first call in
 * initView, pull-to-refresh and the search button each request page 0 with type 0, and the
 * response replaces the list. Pull-up requests the next page with type 1 and the current keyword,
 * and the response is appended. localpage, last_page and keyword are shared between the listeners
 * and the response callback. The callback chooses append or replace from localpage and stores
 * last_page from each response, so the footer can show when no more data is left.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.zendaro.zendaro.bean.MsgListBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.adapter.MessageOneAdatper;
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

import java.util.HashMap;

import okhttp3.RequestBody;

public class MessageOneFragment extends BaseFragment {

    private EditText etKeyword;
    private TextView tvSearch;
    private RecyclerView rclListone;

    private MessageOneAdatper mAdapter;
    private SmartRefreshLayout srlMsgOne;
    /**
     * Highest page the list has reached. It starts at 1 so the first response replaces the adapter
     * data. It is raised before a load-more request and lowered again if that request fails.
     */
    private int localpage=1;
    /**
     * Last page reported by the previous response; onSuccess compares localpage with this old
     * value before overwriting it.
     */
    private int last_page=1;
    /** The keyword of the shown list: set by search, cleared by refresh, sent again by load-more. */
    private String keyword="";

    @Override
    public void initView() {
        // These lookups search the activity's whole view hierarchy, so the fragment layout must
        // already be attached there; if another attached layout reuses one of these IDs, the first
        // match is returned.
        etKeyword = getActivity().findViewById( R.id.et_);
        tvSearch = getActivity().findViewById( R.id.tv_search_msg1);
        srlMsgOne = getActivity().findViewById( R.id.srl_msg_one);
        rclListone = getActivity().findViewById(R.id.rcl_listone);
        rclListone.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MessageOneAdatper(R.layout.item_message_one);
        mAdapter.bindToRecyclerView(rclListone);
        srlMsgOne.setRefreshHeader(new ClassicsHeader(getContext()));
        srlMsgOne.setRefreshFooter(new ClassicsFooter(getContext()));
        srlMsgOne.setOnRefreshListener(refreshLayout -> {
            if(NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                // 刷新元数据
                localpage = 1;
                keyword = "";
                // The server is asked for page 0 while localpage is 1. onSuccess reads the
                // localpage field, not the page sent, so this result replaces the list.
                getmsglist(0,0,"", CacheUserInfo.getInstance().getId());
            } else {
                ToastHelper.showToast("网络未连接，请检查网络状态");
                // Without network no request is made, so the header has to be stopped here instead
                // of in onComplete.
                if(srlMsgOne != null) {
                    srlMsgOne.finishRefresh();
                }
            }
        });
        srlMsgOne.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                    // localpage is raised before the request so that onSuccess sees the new page
                    // (for example 2) and appends it; onFail lowers it again on failure.
                    localpage++;
                    getmsglist(localpage,1,keyword, CacheUserInfo.getInstance().getId());
                } else {
                    ToastHelper.show("网络未连接，请检查网络状态");
                    // localpage was not raised on this path, so only the footer needs ending.
                    if(srlMsgOne != null) {
                        srlMsgOne.finishLoadMore();
                    }
                }
            }
        });

        //初始化数据
        getmsglist(0,0,"", CacheUserInfo.getInstance().getId());

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting localpage to 1 makes onSuccess replace the list with the search result
                // instead of appending it to pages already loaded.
                localpage = 1;
                keyword = etKeyword.getText().toString().trim();
                getmsglist(0,0,keyword, CacheUserInfo.getInstance().getId());
            }
        });
    }

    /**
     * 消息通知
     */
    public void getmsglist(int page,int type,String keyword,int uid) {
        // The dialog is closed only in onComplete.
        showLoadingDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        // The keyword parameter shadows the field, so the request carries what the caller passed:
        // an empty string for refresh and the first load.
        hashMap.put("keyword",keyword);
        hashMap.put("type",type);
        hashMap.put("uid",uid);
        hashMap.put("page",page);
        RequestBody requestBody = RequestBodyUtil.getRequestBodyByMap(hashMap);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getmsglist(requestBody)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<MsgListBean>() {
                    @Override
                    public void onSuccess(ResponseEntity<MsgListBean> response) {
                        // Worked case: with last_page 5 from the previous response, a load-more at
                        // localpage 2 passes both tests and appends. After a refresh or search
                        // localpage is 1, so the list is replaced whatever last_page is.
                        if(localpage<=last_page&&localpage!=1){
                            mAdapter.addData(response.getData().getList());
                        }else {
                            mAdapter.setNewData(response.getData().getList());
                        }
                        // last_page is updated only after the append or replace choice, so that
                        // choice always uses the previous response's value.
                        last_page=response.getData().getPage().getLast_page();
                        // Once localpage reaches last_page (for example 5 of 5, or 1 of 1 after a
                        // refresh), the footer is set to no-more-data so further pulls stop.
                        if(localpage >= last_page){
                            srlMsgOne.finishLoadMoreWithNoMoreData();//结束刷新并指示没有更多数据
                        }else {
                            srlMsgOne.finishLoadMore();
                        }
                    }
                    @Override
                    public void onFail(String errorMsg) {
                        // A failed load-more (page above 1) ends the footer and gives its page
                        // back, so the next pull asks for it again.
                        if (page > 1) {
                            localpage--;
                            srlMsgOne.finishLoadMore(false);
                        }
                        if (errorMsg == null || errorMsg.equals("")) {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        } else {
                            ToastHelper.show(errorMsg);
                        }
                    }

                    @Override
                    public void onSubscribeStart(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The dialog and the refresh header are both ended here, so a successful
                        // refresh depends on this callback to stop its spinner.
                        closeLoadingDialog();
                        if(srlMsgOne != null) {
                            srlMsgOne.finishRefresh();
                        }
                    }

                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_one;
    }

    public static MessageOneFragment getInstance(String title) {
        MessageOneFragment fragment = new MessageOneFragment();
        Bundle b = new Bundle();
        // The title is stored in the fragment arguments under the key "type".
        b.putString("type", title);
        fragment.setArguments(b);
        return fragment;
    }
}
