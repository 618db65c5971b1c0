/*
 * Login screen with two modes, an SMS code login and a password login guarded by an image captcha,
 * shown as two pages of a NoScrollViewPager. onCreate binds the activity-level views and calls
 * initViewPager. initViewPager inflates both pages, wires every click to onClick and loads the
 * first captcha image. loginType (0 for SMS, 1 for password) is flipped by changeType and decides
 * which validator the login button runs. Both login requests send a map as the request body. On
 * success they cache the returned user, sign in through EaseIMUtils with the returned credentials,
 * and open MainActivity in a cleared task. Each subscription is handed to addDisposable, and
 * onDestroy cancels the SMS countdown.
 */
package com.zendaro.zendaro.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zendaro.zendaro.MainActivity;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.network.BaseApis;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.utils.EaseIMUtils;
import com.zendaro.zendaro.view.widgets.NoScrollViewPager;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.ImageHelper;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.activity.ActivityManager;
import com.priladex.java.commonutil.utils.RegularUtils;
import com.priladex.java.commonutil.utils.StringDesignUtil;
import com.priladex.java.commonutil.utils.StringUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 手机号密码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnLogin;
    //手机登录
    private EditText mEtPhone, mEtVerify;
    /**
     * Holds the SMS page at index 0 and the password page at index 1, so the index of each page
     * equals the loginType value that selects it.
     */
    private List<View> viewList;
    /**
     * 0 means the SMS page, 1 the password page; changeType also uses this value directly as the
     * pager index.
     */
    private int loginType = 0;
    //密码登录
    private EditText mEtAccount, mEtPsd;
    private ImageView mIvPsd,ivCaptcha;
    private NoScrollViewPager mViewPager;
    private TextView mTvType, mBtnRecoverPwd;
    private ImageView mIvBack;
    private TextView tvGetCaptcha,tvRegister;
    /**
     * Overwritten by whichever of checkcodeinfo, checkpwdinfo or checkPhone ran last, so it always
     * holds the most recently validated input.
     */
    private String phone;
    private EditText etLoginCaptcha;
    private String inputcode;
    private String inputpwd,captchacode;
    private TextView tvLoginUserAgreement,tvLoginPrivacyPolicy;
    /**
     * Set to 2 on every countdown tick and back to 1 when the countdown finishes.
     */
    private int isgetcode=1;
    /**
     * A new timer is built on each checkPhone call; the field keeps the latest one so onDestroy
     * can cancel it.
     */
    private CountDownTimer countDownTimer;
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.finishOther(this);

        // These lookups only find views once the activity_other_login layout from getLayoutId is
        // in place, so they must stay after super.onCreate.
        mViewPager = findViewById(R.id.login_vp);
        mIvBack = findViewById(R.id.activity_other_login_back);
        mTvType = findViewById(R.id.tv_login_type);
        mBtnLogin = findViewById(R.id.btn_activity_login_login);
        tvRegister = findViewById(R.id.tv_register);
        // The string "没有账号？注册一个" has nine characters, and the span from 5 to 9 colours the last
        // four, "注册一个".
        tvRegister.setText(StringDesignUtil.getSpannableStringBuilder("没有账号？注册一个", Color.parseColor("#E7563D"), 5, 9));
        // Must come after the lookups above, because initViewPager sets listeners on mIvBack,
        // mTvType, mBtnLogin and tvRegister.
        initViewPager();
    }

    private void initViewPager() {
        viewList = new ArrayList<>();
        // Inflated without a parent; MyAdapter attaches each page to the pager when it is
        // instantiated.
        View smsView = View.inflate(this, R.layout.layout_sms, null);
        View psdView = View.inflate(this, R.layout.layout_psd, null);
        viewList.add(smsView);
        viewList.add(psdView);
        //手机登录
        mEtPhone = smsView.findViewById(R.id.et_login_phone);
        mEtVerify = smsView.findViewById(R.id.et_login_verify_code);
        tvGetCaptcha = smsView.findViewById(R.id.tv_login_verify_code);

        //密码登录
        mEtAccount = psdView.findViewById(R.id.et_login_account);
        mEtPsd = psdView.findViewById(R.id.et_login_psd);
        mIvPsd = psdView.findViewById(R.id.tv_login_psd_visibility);
        mBtnRecoverPwd = psdView.findViewById(R.id.layout_psd_tv_recover_password);

        ivCaptcha = psdView.findViewById(R.id.iv_captcha);
        etLoginCaptcha = psdView.findViewById(R.id.et_login_captcha);

        // The agreement and privacy links are on the activity layout rather than on either page,
        // so they are looked up on the activity itself.
        tvLoginUserAgreement=findViewById(R.id.tv_login_user_agreement);
        tvLoginPrivacyPolicy=findViewById(R.id.tv_login_privacy_policy);

        // "忘记了？找回密码" has eight characters, and the span from 4 to 8 colours "找回密码".
        mBtnRecoverPwd.setText(StringDesignUtil.getSpannableStringBuilder("忘记了？找回密码", Color.parseColor("#E7563D"), 4, 8));

        tvGetCaptcha.setOnClickListener(this);
        mIvPsd.setOnClickListener(this);

        mBtnRecoverPwd.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        ivCaptcha.setOnClickListener(this);

        tvRegister.setOnClickListener(this);
        tvLoginUserAgreement.setOnClickListener(this);
        tvLoginPrivacyPolicy.setOnClickListener(this);

        mViewPager.setAdapter(new MyAdapter());
        // With only two pages, a limit of 1 keeps both pages instantiated whichever one is
        // showing.
        mViewPager.setOffscreenPageLimit(1);

        // Requested at start-up, so the captcha is already loaded when the user switches to the
        // password page.
        initcaptcha();
    }


    @Override
    public void onClick(View view) {
        // Clicks from both pages and from the activity layout all come through here and are told
        // apart by view id.
        switch (view.getId()) {
            case R.id.activity_other_login_back:
                finish();
                break;
            case R.id.tv_register:
                RegisterActivity.startActivity(this);
                break;
            case R.id.iv_captcha:
                // Each tap on the image asks the server for a fresh captcha.
                initcaptcha();
                break;
            case R.id.tv_login_type:
                changeType();
                break;
            case R.id.tv_login_verify_code:
                checkPhone();
                break;
            case R.id.tv_login_psd_visibility:
                // Compares against the shared singleton. When the password is shown in plain text,
                // it becomes masked with the closed-eye icon; otherwise it is revealed.
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvPsd.setImageResource(R.mipmap.icon_invisibility);
                } else {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvPsd.setImageResource(R.mipmap.icon_visibility);
                }
                // Puts the cursor back at the end of the text after the toggle; an empty field is
                // skipped.
                if(!TextUtils.isEmpty(mEtPsd.getText())) {
                    mEtPsd.setSelection(mEtPsd.getText().length());
                }
                break;
            case R.id.layout_psd_tv_recover_password:
                  PasswordRecoverActivity.startActivity(this);
                break;
            case R.id.btn_activity_login_login:
                // Type 0 runs the SMS validation and any other value runs the password validation;
                // each validator sends a request only if all its checks pass.
                if(loginType==0){
                    checkcodeinfo();
                }else{
                    checkpwdinfo();
                }
                break;
            case R.id.tv_login_user_agreement:
                MainWebActivity.startMainWebActivity(this, BaseApis.REGISETPROTOCOLURL,"用户注册协议");
                  break;
            case R.id.tv_login_privacy_policy:
                MainWebActivity.startMainWebActivity(this, BaseApis.PRIVACYPOLICY,"隐私政策");
                break;
        }

    }

    /**
     * 验证手机验证码  登录信息
     */
    private void checkcodeinfo() {
        // Spaces anywhere in the number are removed, not only at the ends, before the format
        // check. Checks run in order, and the first failure shows a toast and stops.
        phone = mEtPhone.getText().toString().replaceAll(" ", "").trim();
        inputcode = mEtVerify.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastHelper.show("请先输入手机号哦");
            return;
        }
        if (!RegularUtils.isMobile(phone)) {
            ToastHelper.show("手机号格式错误");
            return;
        }
        if (StringUtil.isEmpty(inputcode)) {
            ToastHelper.show("请先输入验证码");
            return;
        }
        tosmsLogin(phone, inputcode);
    }

    /**
     * 验证密码登录信息。
     */
    private void checkpwdinfo() {
        // The account field is cleaned the same way as the SMS phone field. An empty password is
        // not checked on its own; it is caught by the isPwd format check.
        phone = mEtAccount.getText().toString().replaceAll(" ", "").trim();
        captchacode = etLoginCaptcha.getText().toString().trim();
        inputpwd = mEtPsd.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastHelper.show("请输入手机号哦");
            return;
        }
        if (!RegularUtils.isMobile(phone)) {
            ToastHelper.show("手机号格式错误");
            return;
        }
        if (StringUtil.isEmpty(captchacode)) {
            ToastHelper.show("请输入图形验证码");
            return;
        }
        if (!RegularUtils.isPwd(inputpwd)) {
            // Only the password format failure hides the keyboard before showing its toast.
            hideKeyboardNoView();
            ToastHelper.show("输入密码格式不正确");
            return;
        }
        topwdLogin(phone, inputpwd,captchacode);
    }

    /**
     * 获取图形验证码
     */
    private void initcaptcha(){
        // The response is a raw ResponseBody rather than a ResponseEntity, so it uses a plain
        // Observer instead of ResponseObserve.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .getImg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try{
                            // The body bytes are passed straight to ImageHelper with a loading
                            // drawable as placeholder. Any exception while reading or displaying
                            // them shows the busy toast instead.
                            byte[] data=responseBody.bytes();
                            ImageHelper.getInstance().displayWithByte(ivCaptcha,data,R.drawable.brvah_sample_footer_loading);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error ivCaptcha is left as it was, so an older captcha may
                        // still be visible.
                        ToastHelper.show("服务器繁忙，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void changeType() {
        // Flips between 0 and 1. For example, from 0 it shows page 1 and the label changes to
        // offer code login again.
        loginType = loginType == 0 ? 1 : 0;
        mViewPager.setCurrentItem(loginType);
        mTvType.setText(loginType == 0 ? "使用密码登录" : "使用验证码登录");
    }

    /**
     * 手机验证码登录
     */
    private void tosmsLogin(String phone,String inputcode){
        // The loading dialog opened here is closed in both onSuccess and onFail.
        hideKeyboardNoView();
        showLoadingDialog();
        // The server expects the keys "mobile" and "smsCode" for this request.
        HashMap<String,Object> map=new HashMap<>();
        map.put("mobile",phone);
        map.put("smsCode",inputcode);
        RequestBody body= RequestBodyUtil.getRequestBodyByMap(map);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .smslogin(body)
                .compose(RxHelper.<ResponseEntity<UserInfoBean>>observableIO2Main())
                .subscribe(new ResponseObserve<UserInfoBean>() {
                    @Override
                    public void onSuccess(ResponseEntity<UserInfoBean> entity) {
                        closeLoadingDialog();
                        UserInfoBean beanInfo=entity.getData();
                        CacheUserInfo.getInstance().saveUserInfo(beanInfo);
                        // Signs in to the IM helper with the hx_uid and hx_pwd carried in the
                        // login response.
                        EaseIMUtils.getInstance().signin(beanInfo.getUser().getHx_uid(),beanInfo.getUser().getHx_pwd());
                        //跳转主页
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // the main screen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        LoginActivity.this.finish();
                        ToastHelper.show("登录成功");
                    }

                    @Override
                    public void onFail(String err) {
                        closeLoadingDialog();
                        // A null or empty error message falls back to the generic busy toast.
                        if(err!=null&&!err.equals("")){
                            ToastHelper.show(err);
                        }else{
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
     * 手机密码登录
     */
    private void topwdLogin(String phone,String password,String captcha){
        hideKeyboardNoView();
        showLoadingDialog();
        // The same success path as SMS login, but the body carries the keys "mobile", "password"
        // and "code", the last holding the captcha text.
        HashMap<String,Object> map=new HashMap<>();
        map.put("mobile",phone);
        map.put("password",password);
        map.put("code",captcha);
        RequestBody body= RequestBodyUtil.getRequestBodyByMap(map);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .login(body)
                .compose(RxHelper.<ResponseEntity<UserInfoBean>>observableIO2Main())
                .subscribe(new ResponseObserve<UserInfoBean>() {
                    @Override
                    public void onSuccess(ResponseEntity<UserInfoBean> entity) {
                        closeLoadingDialog();
                        UserInfoBean beanInfo=entity.getData();
                        CacheUserInfo.getInstance().saveUserInfo(beanInfo);
                        EaseIMUtils.getInstance().signin(beanInfo.getUser().getHx_uid(),beanInfo.getUser().getHx_pwd());
                        //跳转主页
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        LoginActivity.this.finish();
                        ToastHelper.show("登录成功");
                    }

                    @Override
                    public void onFail(String err) {
                        closeLoadingDialog();
                        if(err!=null&&!err.equals("")){
                            ToastHelper.show(err);
                        }else{
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onSubscribeStart(Disposable d) {
                     // Like the other subscriptions, this one is handed to addDisposable as soon
                     // as it starts.
                     addDisposable(d);
                    }
                });
    }

    /**
     * 验证手机号，并且获取验证码
     */
    private void checkPhone() {
        // Validates the number like checkcodeinfo, then locks the button, starts the countdown,
        // and only after that requests the code. A request that fails still leaves the button
        // locked for the full minute.
        if (mEtPhone.getText() == null) return;
        phone = mEtPhone.getText().toString().replaceAll(" ", "").trim();
        if (StringUtil.isEmpty(phone)) {
            ToastHelper.show("请先输入手机号哦");
            return;
        }
        if (!RegularUtils.isMobile(phone)) {
            ToastHelper.show("手机号格式错误");
            return;
        }
        tvGetCaptcha.setEnabled(false);
        // Runs for 60000 ms and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds remaining; for example, 59400 ms left displays as 59.
                tvGetCaptcha.setText("重新获取" + millisUntilFinished / 1000 + "秒");
                tvGetCaptcha.setTextColor(getResources().getColorStateList(R.color.color_c2c2c8));
                isgetcode=2;
            }

            @Override
            public void onFinish() {
                // Unlocks the button and restores the accent colour so another code can be
                // requested.
                tvGetCaptcha.setEnabled(true);
                tvGetCaptcha.setText("重新获取");
                tvGetCaptcha.setTextColor(getResources().getColorStateList(R.color.color_e7563d));
                isgetcode=1;
            }
        };
        countDownTimer.start();
        getIdencode(phone);
    }

    //获取短信验证码
    private void getIdencode(String cellPhone){
        // A successful response needs no handling beyond what the countdown already shows;
        // failures show the server message or the busy toast.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .getCellPhoneCode(cellPhone)
                .compose(RxHelper.<ResponseEntity<Object>>observableIO2Main())
                .subscribe(new ResponseObserve<Object>() {
                    @Override
                    public void onSuccess(ResponseEntity<Object> entity) { }
                    @Override
                    public void onFail(String err) {
                        if(err!=null&&!err.equals("")){
                            ToastHelper.show(err);
                        }else{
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
                        // Closes the loading dialog once the request completes.
                        closeLoadingDialog();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_login;
    }


    /**
     * Serves the two prepared pages from viewList instead of building views, so they and their
     * bound fields survive paging.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is returned as its own key, which is why isViewFromObject can compare
            // by identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in viewList and is added again if the page is
            // instantiated later.
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @Override
    protected void onDestroy() {
        // The SMS countdown ends with the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
