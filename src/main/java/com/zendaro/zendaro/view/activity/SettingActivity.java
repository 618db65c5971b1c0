/*
 * Settings screen: three rows open in-app web pages with a BaseApis address and a title, the back
 * icon closes the screen, and the logout text sends a logout request for the cached user id. A
 * loading dialog covers that request and is closed in onFinish. On success the local user cache is
 * cleared and the one-click login screen is started.
 */
package com.zendaro.zendaro.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.module.UserModule;
import com.zendaro.zendaro.network.BaseApis;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

//设置界面
public class SettingActivity extends BaseActivity {
    private LinearLayout llPrivacy, llRegister, llSuggest;//隐私政策  用户注册协议  投诉与建议
    private ImageView imgBack;//返回
    private TextView tvLogout;//退出登录

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llPrivacy = findViewById(R.id.ll_privacy);
        llRegister = findViewById(R.id.ll_register);
        imgBack = findViewById(R.id.iv_back);
        tvLogout = findViewById(R.id.logout);
        llSuggest = findViewById(R.id.ll_suggest);
        initData();
    }

    private void initData() {
        // Each web row passes a page address from BaseApis and the title shown on MainWebActivity.
        llPrivacy.setOnClickListener(view -> MainWebActivity.startMainWebActivity(SettingActivity.this, BaseApis.PRIVACYPOLICY, "隐私政策"));
        llRegister.setOnClickListener(view -> MainWebActivity.startMainWebActivity(SettingActivity.this, BaseApis.REGISETPROTOCOLURL, "用户注册协议"));
        imgBack.setOnClickListener(view -> finish());
        // The user id is read when the text is tapped, so it is the id cached at that moment, not
        // when the screen was created.
        tvLogout.setOnClickListener(view ->  logout(CacheUserInfo.getInstance().getId()) );

        llSuggest.setOnClickListener(view -> MainWebActivity.startMainWebActivity(SettingActivity.this, BaseApis.addproposeUrl, "投诉与建议"));
    }


    /**
     * 退出登录
     */

    private void logout(int userId){
        showLoadingDialog();
        UserModule.loginOut(userId, new ResponseObserve<Object>() {
            @Override
            public void onSuccess(ResponseEntity<Object> entity) {
                ToastHelper.show("已退出登录");
                // The cache is cleared only after the server reports success; on failure the
                // cached user stays and only the message is shown.
                CacheUserInfo.getInstance().clean();
                startActivity(new Intent(SettingActivity.this, OneClickLoginActivity.class));
            }

            @Override
            public void onFail(String msg) {
                ToastHelper.show(msg);
            }

            @Override
            public void onSubscribeStart(Disposable d) {
                // Registered with addDisposable, the same as the requests on other screens.
                addDisposable(d);
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened at the start of logout.
                closeLoadingDialog();
            }
        });
    }

}
