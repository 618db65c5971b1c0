/*
 * Shows a paged, searchable list of students in a pull-to-refresh list. The initial load, a search
 * tap and a pull-down all call getstudents as a fresh first load, and a pull-up calls it as a
 * load-more. Each call builds a request body, and its callbacks either replace or append adapter
 * rows. They also close the loading dialog and end the header or footer animation. The fields
 * localpage, last_page and name are shared across these calls and carry paging position and the
 * last search keyword between them.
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
import com.zendaro.zendaro.bean.GetStudentBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.adapter.GetStudentAdatper;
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

public class MessageFindStudentFragment extends BaseFragment {

    private EditText etStudent;
    private TextView tvSearchStu;
    private SmartRefreshLayout srlMsgStu;
    private RecyclerView rclListFindstu;
    private GetStudentAdatper mAdapter;
    /**
     * Keyword from the last search tap, empty until then; refresh and load-more both resend it, so
     * a pull keeps the search results rather than the full list.
     */
    private String name = "";
    /**
     * localpage is the page the list has reached on the client; last_page is the server's last
     * page from the most recent success, starting at 1 before any reply.
     */
    private int localpage = 1, last_page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_find_student;
    }

    @Override
    public void initView() {
        // Lookups go through the activity's view tree, so each id must resolve there and be unique
        // among views shown at the same time, since the first match is returned.
        etStudent = getActivity().findViewById(R.id.et_student);
        tvSearchStu = getActivity().findViewById(R.id.tv_search_stu);
        srlMsgStu = getActivity().findViewById(R.id.srl_msg_stu);
        rclListFindstu = getActivity().findViewById(R.id.rcl_list_findstu);
        // Runs after etStudent and tvSearchStu are found, because the listener it sets reads both.
        initListener();
        rclListFindstu.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new GetStudentAdatper(R.layout.item_message_one);
        mAdapter.bindToRecyclerView(rclListFindstu);
        srlMsgStu.setRefreshHeader(new ClassicsHeader(getContext()));
        srlMsgStu.setRefreshFooter(new ClassicsFooter(getContext()));
        //从服务器刷新数据 -> 刷新与加载更多
        srlMsgStu.setOnRefreshListener(refreshLayout -> {
            // Offline pulls send no request, so the header has to be finished here or it would
            // keep spinning.
            if (NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                // Resets paging before the request so onSuccess treats the reply as a first page
                // and replaces the rows.
                localpage = 1;
                getstudents(0, 0, CacheUserInfo.getInstance().getId(), name, false);
            } else {
                ToastHelper.showToast("网络未连接，请检查网络状态");
                if (srlMsgStu != null) {
                    srlMsgStu.finishRefresh();
                }
            }
        });
        srlMsgStu.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetUtil.isNetworkAvailable(SkinApplication.sContext)) {
                    // Advanced before the request and taken back in onFail; e.g. after the first
                    // load localpage is 1, so the first pull-up asks for page 2.
                    localpage++;
                    getstudents(localpage, 0, CacheUserInfo.getInstance().getId(), name, true);
                } else {
                    // As with refresh, the footer is finished here because no request will do it.
                    ToastHelper.showToast("网络未连接，请检查网络状态");
                    if (srlMsgStu != null) {
                        srlMsgStu.finishLoadMore();
                    }
                }
            }
        });
        //展示数据
        getstudents(0, 0, CacheUserInfo.getInstance().getId(), name, false);
    }

    /**
     * 初始化界面触发事件响应
     */
    private void initListener() {
        tvSearchStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text becomes the shared keyword, so later refreshes and load-mores keep
                // searching with it.
                name = etStudent.getText().toString().trim();
                getstudents(0, 0, CacheUserInfo.getInstance().getId(), name, false);
            }
        });
    }

    /**
     * 找学生请求数据
     *
     * @param page    第几页
     * @param size    页面条数
     * @param uid     用户ID
     * @param keyword 关键字
     * @param loadmore 上拉加载还是下拉刷新
     */
    private void getstudents(int page, int size, int uid, String keyword, boolean loadmore) {
        // Every call that is not a load-more starts over at page 1, so the success handler below
        // replaces the list instead of appending.
        if (!loadmore) {
            localpage = 1;
        }
        // The dialog is closed in both onSuccess and onFail.
        showLoadingDialog();
        // The server receives page, size, uid and keyword as one body built from this map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("uid", uid);
        map.put("keyword", keyword);
        RequestBody body = RequestBodyUtil.getRequestBodyByMap(map);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .getstudents(body)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<GetStudentBean>() {
                    @Override
                    public void onSuccess(ResponseEntity<GetStudentBean> result) {
                        closeLoadingDialog();
                        // A first page, or a page past the last known one, replaces the rows;
                        // otherwise they are appended. E.g. with last_page 3, localpage 2 appends.
                        if (localpage > last_page || localpage == 1) {
                            mAdapter.setNewData(result.getData().getList());
                        } else {
                            mAdapter.addData(result.getData().getList());
                        }
                        // Stored after the replace-or-append choice, so that choice uses the
                        // last_page from the previous reply.
                        last_page = result.getData().getPage().getLast_page();
                        // With last_page 3, localpage 2 leaves load-more on, and localpage 3 shows
                        // the no-more-data footer.
                        if (localpage >= last_page) {
                            srlMsgStu.finishLoadMoreWithNoMoreData();
                        } else {
                            srlMsgStu.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        closeLoadingDialog();
                        // A failed load-more ends the footer and gives its page back, so the next
                        // pull asks for it again.
                        if (loadmore) {
                            localpage--;
                            srlMsgStu.finishLoadMore(false);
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
                        if (srlMsgStu != null) {
                            srlMsgStu.finishRefresh();
                        }
                    }
                });
    }


    /**
     * 返回实例对象
     */
    public static MessageFindStudentFragment getInstance(String title) {
        // Title is kept in the arguments bundle under the key "type".
        MessageFindStudentFragment fragment = new MessageFindStudentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", title);
        fragment.setArguments(bundle);
        return fragment;

    }
}
