/*
 * Resets a forgotten password with an SMS code. Tapping the code link validates the phone number,
 * starts a 60-second countdown that keeps the link disabled, and requests a code for that number.
 * Tapping submit checks the phone, the code and both password fields in turn. If all checks pass,
 * it posts them to the reset endpoint and closes the screen on success. The two eye icons switch
 * their password field between plain and masked text, and the countdown is held in a field so that
 * onDestroy can cancel it.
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

import com.zendaro.zendaro.R;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.RegularUtils;
import com.priladex.java.commonutil.utils.StringUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 找回密码
 */
public class PasswordRecoverActivity extends BaseActivity {

    /**
     * Needs no extras, because the screen reads all its input from its own fields.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PasswordRecoverActivity.class));
    }

    private ImageView imgBack;
    private Button btnSubmit;
    private EditText etPhone, etCode, etPwd, etPwd2;
    private TextView tvGetCode;
    /**
     * Filled by checkinfo from the trimmed field text just before validation.
     */
    private String inputcode, inputpwd, inputpwd2;
    /**
     * Set by both checkPhone and checkinfo from the current text with every space removed, so an
     * edit to the field only takes effect on the next tap.
     */
    private String phone;
    private ImageView ivPsdVisibility, ivPsd2Visibility;

    private int isgetcode = 1;//获取验证码状态：1可以获取，2倒计时中
    /**
     * Replaced by a new timer on each successful checkPhone, so onDestroy cancels only the latest
     * one.
     */
    private CountDownTimer downTimer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_password_recover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imgBack = findViewById(R.id.img_back);
        btnSubmit = findViewById(R.id.btn_submit);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        etPwd = findViewById(R.id.et_pwd);
        ivPsdVisibility = findViewById(R.id.iv_psd_visibility);
        etPwd2 = findViewById(R.id.et_pwd2);
        ivPsd2Visibility = findViewById(R.id.iv_psd2_visibility);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkinfo();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhone();
            }
        });

        /**
         * 监听密码显示隐藏
         */
        ivPsdVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field counts as visible only when its method is the HideReturns singleton,
                // so a tap on a field in any other state makes it visible.
                if (etPwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPsdVisibility.setImageResource(R.mipmap.icon_invisibility);
                } else {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPsdVisibility.setImageResource(R.mipmap.icon_visibility);
                }
                // Puts the cursor back at the end of the text after the switch. This is skipped
                // when the field is empty.
                if (!TextUtils.isEmpty(etPwd.getText())) {
                    etPwd.setSelection(etPwd.getText().length());
                }
            }
        });

        ivPsd2Visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle for the confirmation field, using its own icon.
                if (etPwd2.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    etPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPsd2Visibility.setImageResource(R.mipmap.icon_invisibility);
                } else {
                    etPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPsd2Visibility.setImageResource(R.mipmap.icon_visibility);
                }
                if (!TextUtils.isEmpty(etPwd2.getText())) {
                    etPwd2.setSelection(etPwd2.getText().length());
                }
            }
        });
    }

    /**
     * 校验手机号
     */
    private void checkPhone() {
        // Once the text is read, every space is removed before the checks, so "1 2 3" is tested as
        // "123".
        if (etPhone.getText() == null) {
            return;
        } else {
            phone = etPhone.getText().toString().replaceAll(" ", "").trim();
            if (StringUtil.isEmpty(phone)) {
                ToastHelper.show("请先输入手机号哦");
                return;
            } else if (!RegularUtils.isMobile(phone)) {
                ToastHelper.show("手机号格式错误");
                return;
            }
        }
        // The link is disabled before the request and re-enabled only in onFinish, so the user
        // cannot request a second code during the countdown.
        tvGetCode.setEnabled(false);

        // Runs 60000 ms in total with a tick every 1000 ms. A tick with 45300 ms left shows 45
        // seconds, because of integer division.
        downTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText("重新获取" + millisUntilFinished / 1000 + "秒");
                tvGetCode.setTextColor(getResources().getColorStateList(R.color.color_c2c2c8));
                // Set to 2 on every tick and back to 1 in onFinish.
                isgetcode = 2;
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("重新获取");
                tvGetCode.setTextColor(getResources().getColorStateList(R.color.color_e7563d));
                isgetcode = 1;
            }
        };
        // The countdown starts before the request, and a failed request only shows a toast, so the
        // link stays locked for the full minute either way.
        downTimer.start();

        getIdencode(phone);
    }


    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    private void getIdencode(String mobile) {
        // The number is passed directly to getCellPhoneCode, not in a map body.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getCellPhoneCode(mobile)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<Object>() {
                    @Override
                    public void onFail(String message) {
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

                    // Nothing is shown on success, and the running countdown is the only feedback.
                    @Override
                    public void onSuccess(ResponseEntity<Object> value) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 密码重置
     *
     * @param mobile    手机号
     * @param smscode   验证码
     * @param password  新密码
     * @param confirmPassword 确认密码
     */
    private void pwdReset(String mobile, String smscode, String password, String confirmPassword) {
        // The server keys are mobile, password, password1 for the confirmation, and smsCode. The
        // caller has already checked that the two passwords match.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("password1", confirmPassword);
        params.put("smsCode", smscode);
        RequestBody requestBodyByMap = RequestBodyUtil.getRequestBodyByMap(params);
        // The dialog opens after the body is built and is closed in both onSuccess and onFail.
        showLoadingDialog();
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .pwdReset(requestBodyByMap)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<Object>() {
                    @Override
                    public void onSuccess(ResponseEntity<Object> value) {
                        closeLoadingDialog();
                        ToastHelper.show("修改成功");
                        // The screen closes only on success. On failure the user stays here to
                        // correct the input.
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        closeLoadingDialog();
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
                });
    }


    /**
     * 检查输入内容
     */
    private void checkinfo() {
        // The checks run in a fixed order, and the first failure shows its toast and returns, so
        // at most one message appears per tap.
        if (etPhone.getText() == null) {
            return;
        } else {
            phone = etPhone.getText().toString().replaceAll(" ", "").trim();
            inputcode = etCode.getText().toString().trim();
            // Both passwords are trimmed before they are compared, so "abc123 " and "abc123" count
            // as equal, and the trimmed value is what gets sent.
            inputpwd = etPwd.getText().toString().trim();
            inputpwd2 = etPwd2.getText().toString().trim();
            if (StringUtil.isEmpty(phone)) {
                ToastHelper.showToast("请先输入手机号哦");
                return;
            } else if (!RegularUtils.isMobile(phone)) {
                ToastHelper.showToast("手机号格式错误");
                return;
            } else if (StringUtil.isEmpty(inputcode)) {
                ToastHelper.showToast("请输入验证码");
                return;
            } else if (StringUtil.isEmpty(inputpwd)) {
                ToastHelper.showToast("请输入新密码");
                return;
            } else if (!RegularUtils.isPwd(inputpwd)) {
                ToastHelper.showToast("输入密码格式不正确");
                return;
            } else if (!inputpwd.equals(inputpwd2)) {
                ToastHelper.showToast("两次密码不一致");
                return;
            }

            // The confirmation is also sent, as password1, even though it equals the first value
            // by this point.
            pwdReset(phone, inputcode, inputpwd, inputpwd2);

        }
    }

    @Override
    protected void onDestroy() {
        // The SMS countdown ends with the screen.
        if (downTimer != null) downTimer.cancel();
        // The timer is cancelled before the base teardown, so its onTick or onFinish cannot update
        // the views of a destroyed screen.
        super.onDestroy();
    }
}
