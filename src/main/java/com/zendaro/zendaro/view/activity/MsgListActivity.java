/*
 * Shows the details of one message. The launcher passes the message id as the "id" extra. onCreate
 * binds the views and posts that id with the cached user id, and the success callback fills the
 * time, title and content views. The loading dialog opens before the request and closes in
 * onComplete, and the subscription is handed to addDisposable when it starts.
 */
package com.zendaro.zendaro.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.MsgDetailBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * func:消息详情
 */
public class MsgListActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle, tvTime, tvMsgTitle, tvContent;

    /**
     * The extra key must match the one onCreate reads back with getIntExtra.
     */
    public static void startActivity(Context context,int id) {
        context.startActivity(new Intent(context,MsgListActivity.class).putExtra("id",id));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msglist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvMsgTitle = findViewById(R.id.tv_msg_title);
        tvContent = findViewById(R.id.tv_content);

        // The views must be found before this call because the success callback writes to them. A
        // launch without the "id" extra asks for message 0, the default given here.
        getmsgdetail(getIntent().getIntExtra("id",0), CacheUserInfo.getInstance().getId());

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取消息详情
     *
     * @param id  消息id
     * @param uid 用户id
     */
    public void getmsgdetail(int id, int uid) {
        showLoadingDialog();
        // Both ids go into a map that RequestBodyUtil turns into the request body, so "id" and
        // "uid" are the field names sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid);
        RequestBody requestBodyByMap = RequestBodyUtil.getRequestBodyByMap(params);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .getmsgdetail(requestBodyByMap)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<MsgDetailBean>() {
                    @Override
                    public void onSuccess(ResponseEntity<MsgDetailBean> value) {
                        MsgDetailBean data = value.getData();
                        tvTime.setText(data.getTime_str());
                        tvMsgTitle.setText(data.getTitle());
                        tvContent.setText(data.getContent());
                    }

                    @Override
                    public void onFail(String message) {
                        // A null or empty error text falls back to a generic server-busy message,
                        // and any other text is shown as received.
                        if (message == null || message.equals("")) {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        } else {
                            ToastHelper.show(message);
                        }
                    }

                    @Override
                    public void onSubscribeStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        // The loading dialog is closed here on completion, not in onSuccess.
                        super.onComplete();
                        closeLoadingDialog();
                    }
                });
    }
}
