/*
 * Runs phone-number sign-up. A picture captcha loads on open and reloads on tap. The get-code
 * label checks the phone, starts a 60-second countdown and asks for an SMS code, and the submit
 * button checks all inputs before posting mobile, SMS code, password and captcha text. On success
 * the returned user is cached, the IM client signs in with the returned credentials, and
 * MainActivity starts in a cleared task. Each request's Disposable goes to addDisposable, and the
 * countdown is cancelled in onDestroy.
 */
package com.zendaro.zendaro.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.zendaro.MainActivity;
import com.zendaro.zendaro.R;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.utils.EaseIMUtils;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.ImageHelper;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.RegularUtils;
import com.priladex.java.commonutil.utils.StringUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

//注册页面
public class RegisterActivity extends BaseActivity {
    /**
     * ivPsdVisibility switches the password field between masked and plain text; ivCaptcha shows
     * the picture captcha and fetches a new one when tapped.
     */
    private ImageView imgBack, ivPsdVisibility, ivCaptcha;
    //手机号
    private EditText etPhone;
    //验证码
    private EditText etLoginCaptcha;
    //密码
    private EditText etPwd;
    //用户填写的手机验证码
    private EditText etCode;
    private TextView tvGetCode;
    //注册
    private Button btnSubmit;
    /**
     * Spaces are stripped when this is set. Both checkPhone and checkinfo overwrite it from the
     * field, so registration sends the number in the field at submit time, which may differ from
     * the one the SMS code was requested for.
     */
    private String phone;
    //1 可获取验证码   2 倒计时中
    private int isgetcode = 1;
    /**
     * Kept in a field so onDestroy can cancel it; the get-code label is disabled while it runs, so
     * only one countdown is active at a time.
     */
    private CountDownTimer countDownTimer;
    private String inputcode, inputpwd,captchaCode;//用户输入的验证码和密码

    /**
     * Opens this screen with a plain explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgBack = findViewById(R.id.img_back);
        etPhone = findViewById(R.id.et_phone);
        etLoginCaptcha = findViewById(R.id.et_login_captcha);
        ivCaptcha = findViewById(R.id.iv_captcha);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        etPwd = findViewById(R.id.et_pwd);
        ivPsdVisibility = findViewById(R.id.iv_psd_visibility);
        btnSubmit = findViewById(R.id.btn_submit);

        // Called after the views are looked up, because the image callback writes into ivCaptcha.
        initcaptcha();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击后获取验证码
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhone();
            }
        });

        //点击后校验输入并注册
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkinfo();
            }
        });

        ivPsdVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod.getInstance returns a shared instance, so the
                // identity check tells whether the field is currently plain text; plain text goes
                // back to masked with the closed-eye icon, and any other state, including the
                // initial one, becomes plain text.
                if (etPwd.getTransformationMethod() == HideReturnsTransformationMethod
                        .getInstance()) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivPsdVisibility.setImageResource(R.mipmap.icon_invisibility);
                } else {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ivPsdVisibility.setImageResource(R.mipmap.icon_visibility);
                }
                // Puts the cursor back at the end of the typed password after the display mode
                // changes; an empty field is skipped.
                if (!TextUtils.isEmpty(etPwd.getText()))
                    etPwd.setSelection(etPwd.getText().length());
            }
        });

        ivCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图形验证码更新
                initcaptcha();
            }
        });
    }
    /**
     * Each call fetches a fresh picture captcha; it runs once on create and again whenever the
     * image is tapped. A failed request, or a failure reading the bytes, shows a toast and leaves
     * the old image.
     */
    private void initcaptcha() {
        // getImg yields a raw ResponseBody rather than a ResponseEntity, so a plain Observer is
        // used and threads are set by hand: the request runs on the io scheduler and callbacks run
        // on the main thread so the ImageView can be updated.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getImg().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // bytes() reads the whole body at once and can throw; any exception here is
                    // caught and turned into the same toast as a network error.
                    byte[] imgBytes = body.bytes();
                    //与界面绑定并显示
                    ImageHelper.getInstance().displayWithByte(ivCaptcha, imgBytes, R.drawable.brvah_sample_footer_loading);//得到图片并显示出来
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.show("服务器繁忙，请稍后再试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void checkPhone() {
        if (etPhone.getText() == null) {
            return;
        }

        // Spaces anywhere in the input are removed, not just at the ends; for example "138 0000
        // 0000" becomes "13800000000" before the empty and format checks.
        phone = etPhone.getText().toString().replaceAll(" ", "").trim();
        if (StringUtil.isEmpty(phone)) {
            ToastHelper.show("请先输入手机号哦");
            return;
        }
        if (!RegularUtils.isMobile(phone)) {
            ToastHelper.show("手机号格式错误");
            return;
        }

        // Disabling the label stops a second tap from starting another request and another timer
        // until onFinish enables it again.
        tvGetCode.setEnabled(false);
        //60秒定时
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {//拿到毫秒数
                tvGetCode.setText("重新获取" + millisUntilFinished / 1000 + "秒");//显示剩余秒数
                tvGetCode.setTextColor(getResources().getColorStateList(R.color.color_c2c2c8));
                isgetcode = 2;
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("重新获取");
                tvGetCode.setTextColor(getResources().getColorStateList(R.color.color_e7563d));
                isgetcode = 1;
            }
        }.start();

        // The countdown has already started, and it keeps running even if this request fails, so a
        // retry waits for the timer to finish.
        getIdencode(phone);

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getIdencode(String phone) {
        // observableIO2Main supplies the threading. A successful reply is ignored; a failure shows
        // the server's message, or a generic busy message when the message is null or empty.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getCellPhoneCode(phone)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<Object>() {
                    @Override
                    public void onSubscribeStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ResponseEntity<Object> entity) {

                    }

                    @Override
                    public void onFail(String msg) {
                        if (msg == null || msg.equals("")) {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        } else {
                            ToastHelper.show(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 注册  (手机号，验证码，密码)
     */
    private void register(String mobile, String smsCode, String password,String captchaCode) {
        // smsCode is the SMS code and captchaCode is the picture captcha text.
        HashMap<String, Object> params = new HashMap<>();
        // The map keys are the request field names; RequestBodyUtil turns the map into the body
        // sent to userregister.
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("smsCode", smsCode);
        params.put("code", captchaCode);
        RequestBody requestBody = RequestBodyUtil.getRequestBodyByMap(params);
        // The dialog opened here is closed at the start of both onSuccess and onFail.
        showLoadingDialog();
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).userregister(requestBody)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<UserInfoBean>() {
                    @Override
                    public void onSubscribeStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ResponseEntity<UserInfoBean> entity) {
                        closeLoadingDialog();
                        UserInfoBean infoEntity = entity.getData();
                        // The user info is stored before the IM sign-in and the screen change; the
                        // IM id and password both come from getUser() on the returned data.
                        CacheUserInfo.getInstance().saveUserInfo(infoEntity);
                        EaseIMUtils.getInstance().signin(infoEntity.getUser().getHx_uid(), infoEntity.getUser().getHx_pwd());
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the current
                        // task, so Back from MainActivity does not return to this screen or any
                        // earlier one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        ToastHelper.show("注册成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        closeLoadingDialog();
                        if (msg == null || msg.equals("")) {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        } else {
                            ToastHelper.show(msg);
                        }
                    }
                });

    }

    private void checkinfo() {
        if (etPhone.getText() == null) {
            return;
        }

        phone = etPhone.getText().toString().replaceAll(" ", "").trim();
        // Unlike the phone number, these values are only trimmed at both ends; spaces inside them
        // are kept.
        inputcode = etCode.getText().toString().trim();
        inputpwd = etPwd.getText().toString().trim();
        captchaCode = etLoginCaptcha.getText().toString().trim();

        // The checks run in this order and only the first failure is shown; register is called
        // only when all six pass, and the password must satisfy RegularUtils.isPwd.
        if (StringUtil.isEmpty(phone)) {
            ToastHelper.showToast("请先输入手机号哦");
        } else if (!RegularUtils.isMobile(phone)) {
            ToastHelper.showToast("手机号格式错误");
        } else if (StringUtil.isEmpty(captchaCode)) {
            ToastHelper.showToast("请先输入图形验证码");
        } else if (StringUtil.isEmpty(inputcode)) {
            ToastHelper.showToast("请输入验证码");
        } else if (StringUtil.isEmpty(inputpwd)) {
            ToastHelper.showToast("请输入密码");
        } else if (!RegularUtils.isPwd(inputpwd)) {
            ToastHelper.showToast("输入密码格式不正确");
        } else {
            register(phone, inputcode, inputpwd,captchaCode);
        }
    }


    @Override
    protected void onDestroy() {
        // The SMS countdown ends with the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
