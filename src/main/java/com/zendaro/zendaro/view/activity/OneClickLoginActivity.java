/*
 * Gates entry to the app through login. initService first builds the agreement text with two
 * tappable links and shows it in a dialog until the "agree" flag is stored; otherwise it goes on
 * to initData. initData sends a user already marked as logged in to MainActivity after a
 * two-second delay. Anyone else goes through the one-tap flow, which prefetches the phone number,
 * asks the SDK for a token and posts that token to the server. Success saves the user info, signs
 * into the IM account and replaces the task with MainActivity, while each failure along the way
 * opens LoginActivity instead.
 */
package com.zendaro.zendaro.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.zendaro.zendaro.MainActivity;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.network.BaseApis;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.utils.EaseIMUtils;
import com.zendaro.zendaro.utils.onelogin.QuickLoginUiConfig;
import com.zendaro.zendaro.view.fragment.ServiceAgreementDialogFragment;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.activity.ActivityManager;
import com.priladex.java.commonutil.utils.DeviceUtils;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * description: 引导页
 */
public class OneClickLoginActivity extends BaseActivity {

    /**
     * Created in initonelogin and used by the token callbacks and by onelogin to close the SDK's
     * login page.
     */
    private QuickLogin quickLogin;
    /**
     * Created once and kept in the field, so a repeated initService reuses the same dialog.
     */
    private ServiceAgreementDialogFragment serviceAgreementDialogFragment;
    /**
     * Used in initData as the view that the delayed jump is posted on.
     */
    private LinearLayout llParent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.finishOther(this);
        llParent = findViewById(R.id.llParent);
        // initService decides whether the agreement dialog is shown or the login flow starts.
        initService();
    }

    public void initData() {
        // The permission request is only issued here, and the code goes on at once without waiting
        // for the user's answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        if (SPHelper.getBoolean("isLogin", false)) {
            // After 2000 ms this opens MainActivity and finishes this screen, so Back does not
            // return to it.
            llParent.postDelayed(() -> {
                startActivity(new Intent(OneClickLoginActivity.this, MainActivity.class));
                finish();
            }, 2000);
        } else {
            initonelogin();
        }
    }

    private void initService() {
        // The span offsets below index into this string resource, so they must change whenever its
        // text changes in either language.
        SpannableString str = new SpannableString(getString(R.string.login_service));
        //设置可点击文字
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainWebActivity.startMainWebActivity(OneClickLoginActivity.this, BaseApis.REGISETPROTOCOLURL, "用户注册协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // Chinese locales ("zh-CN" or "zh-TW") put the agreement link at offsets 9 to 16, and any
        // other language uses 27 to 42. The end index is exclusive, so 9 to 16 covers seven
        // characters.
        if ("zh-CN".equals(DeviceUtils.getSystemLanguage()) || "zh-TW".equals(DeviceUtils.getSystemLanguage())) {
            str.setSpan(userAgreementSpan, 9, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A separate color span over the same range colors the link, because the clickable
            // span's updateDrawState only turns off the underline.
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3ca8d9)), 9, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            str.setSpan(userAgreementSpan, 27, 42, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3ca8d9)), 27, 42, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainWebActivity.startMainWebActivity(OneClickLoginActivity.this, BaseApis.PRIVACYPOLICY, "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };

        // Uses the same locale test as above. The privacy link covers 18 to 23 (five characters)
        // in Chinese and 46 to 61 otherwise.
        if ("zh-CN".equals(DeviceUtils.getSystemLanguage()) || "zh-TW".equals(DeviceUtils.getSystemLanguage())) {
            str.setSpan(privacyPolicySpan, 18, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3ca8d9)), 18, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            str.setSpan(privacyPolicySpan, 46, 61, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3ca8d9)), 46, 61, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Without a stored "agree" flag, this method only shows the dialog and does not call
        // initData itself.
        if (!SPHelper.getBoolean("agree")) {
            if (serviceAgreementDialogFragment == null) {
                serviceAgreementDialogFragment = new ServiceAgreementDialogFragment();
            }
            serviceAgreementDialogFragment.setContent(str);
            serviceAgreementDialogFragment.show(getFragmentManager(), "serviceAgreementDialogFragment");
        } else {
            initData();
        }
    }

    /**
     * 获取预取号结果
     */
    private void initonelogin() {

        // The instance is kept in the field because the token and server callbacks need it to
        // close the SDK page.
        quickLogin = QuickLogin.getInstance(this, "YOUR_QUICKLOGIN_BUSINESS_ID");
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

            //获取预取号成功
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // onePass runs only after the prefetch succeeds, and its token pair goes straight
                // to onelogin.
                quickLogin.onePass(new QuickLoginTokenListener() {
                    //获取token成功，提交服务端登录
                    @Override
                    public void onGetTokenSuccess(String token, String accessToken) {
                        onelogin(token, accessToken);
                    }

                    //获取token失败，跳转到其他登录方式
                    @Override
                    public void onGetTokenError(String YDToken, String msg) {
                        // The SDK page is closed before the fallback login screen opens.
                        quickLogin.quitActivity();
                        LoginActivity.startActivity(OneClickLoginActivity.this);
                    }
                });
            }

            //获取预取号失败，跳转到其他登录方式
            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // A prefetch failure skips onePass entirely and opens the fallback login screen.
                LoginActivity.startActivity(OneClickLoginActivity.this);
            }
        });
        //ui自定义规则
        quickLogin.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(this));
    }

    private void onelogin(String token, String accessToken) {
        // Posts the SDK's token and accessToken under those two keys.
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("accessToken", accessToken);
        RequestBody requestBodyByMap = RequestBodyUtil.getRequestBodyByMap(params);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).onelogin(requestBodyByMap)
                .compose(RxHelper.observableIO2Main()).subscribe(new ResponseObserve<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseEntity<UserInfoBean> value) {
                closeLoadingDialog();
                UserInfoBean data = value.getData();
                // The user info is cached before the IM sign-in, which takes its account and
                // password from the same response.
                CacheUserInfo.getInstance().saveUserInfo(data);

                EaseIMUtils.getInstance().signin(data.getUser().getHx_uid(), data.getUser().getHx_pwd());

                quickLogin.quitActivity();
                Intent intent = new Intent(OneClickLoginActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from MainActivity cannot reach a login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

                ToastHelper.show("登录成功");
            }

            @Override
            public void onFail(String message) {
                // Any server failure closes the dialog and ends in the fallback login screen.
                closeLoadingDialog();
                ToastHelper.show("一键登录失败");
                LoginActivity.startActivity(OneClickLoginActivity.this);
            }

            @Override
            public void onSubscribeStart(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
