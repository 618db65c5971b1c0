/*
 * Drives the SMS login, password login, register and password recovery screens under Robolectric
 * and checks the toast each rejected submission shows, against a new local ApiServer per test.
 * Each call to expect types some id/text pairs and then clicks. expect never clears fields, so
 * later steps keep earlier values and add one field at a time until the request reaches the
 * server. SMS codes are read from the server's printed output. The helpers type, click, toast and
 * printed, and the FreshServer rule that resets server data and captured output, come from
 * LoginFlowsTest.
 */
package com.zendaro.zendaro.login;

import static com.zendaro.zendaro.login.LoginFlowsTest.click;
import static com.zendaro.zendaro.login.LoginFlowsTest.printed;
import static com.zendaro.zendaro.login.LoginFlowsTest.toast;
import static com.zendaro.zendaro.login.LoginFlowsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.view.activity.LoginActivity;
import com.zendaro.zendaro.view.activity.PasswordRecoverActivity;
import com.zendaro.zendaro.view.activity.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The checks the login flows rest on, each shown as a toast: the app's own phone, code and password
 * checks, the 60 s countdown, and one server refusal a screen (through the status codes the app lists).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

    /**
     * Gives each test its own server, so codes sent, captchas issued and passwords changed in one
     * test cannot affect another.
     */
    @Rule
    public final LoginFlowsTest.FreshServer freshServer = new LoginFlowsTest.FreshServer();

    /** Sets each field, clicks, and checks the toast that follows. */
    private static void expect(Activity a, int button, String toast, Object... idsAndTexts) {
        // idsAndTexts holds pairs of view id and text, such as (R.id.et_phone, "13800000002"), so
        // its length must be even.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
        // toast waits until the toast count passes its value from before the click, so it also
        // catches refusals that arrive after a server round trip.
        assertEquals(toast, toast(() -> click(a, button)));
    }

    private static String wrong(String code) {
        // Gives a six-digit code that differs from code: "111111", or "222222" when code is itself
        // "111111".
        return code.equals("111111") ? "222222" : "111111";
    }

    @Test
    public void smsLoginChecksCountdownAndRefusals() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int getCode = R.id.tv_login_verify_code, login = R.id.btn_activity_login_login, phone = R.id.et_login_phone;
        // With no phone typed, both buttons refuse before any request is sent.
        expect(a, getCode, "请先输入手机号哦");
        expect(a, login, "请先输入手机号哦");
        // The second digit 2 fails the phone format check.
        expect(a, getCode, "手机号格式错误", phone, "12800000002");
        expect(a, login, "手机号格式错误");
        // The phone is now valid and stays typed for every later step in this test.
        expect(a, login, "请先输入验证码", phone, "13800000002");
        // printed blocks until the server has logged a code for this number, so the countdown has
        // surely started before the asserts.
        click(a, getCode);
        String code = printed("SMS code for 13800000002:");
        TextView countdown = a.findViewById(getCode);
        assertEquals("重新获取60秒", countdown.getText().toString());
        assertFalse(countdown.isEnabled());
        // The server's check counts this wrong try and refuses with 4003, shown as this text.
        expect(a, login, "验证码错误", R.id.et_login_verify_code, wrong(code));
        // Moving the main looper's clock 30 s takes the countdown from 60 to 30; another 30 s ends
        // it and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("重新获取30秒", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("重新获取", countdown.getText().toString());
        assertTrue(countdown.isEnabled());
    }

    @Test
    public void passwordLoginChecksAndRefusals() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to password login, which uses the account, captcha and password
        // fields.
        click(a, R.id.tv_login_type);
        EditText password = a.findViewById(R.id.et_login_psd);
        // The first click shows the password as plain text and the second masks it again;
        // assertSame works because both transformation methods are singletons.
        click(a, R.id.tv_login_psd_visibility);
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        click(a, R.id.tv_login_psd_visibility);
        assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());

        int login = R.id.btn_activity_login_login, captcha = R.id.et_login_captcha, psd = R.id.et_login_psd;
        expect(a, login, "请输入手机号哦");
        expect(a, login, "手机号格式错误", R.id.et_login_account, "1380000000");
        expect(a, login, "请输入图形验证码", R.id.et_login_account, "13800000001");
        // "abcdef" has no digit, so it fails the letters-and-digits password rule.
        expect(a, login, "输入密码格式不正确", captcha, "0000", psd, "abcdef");
        // Now that the password is valid, the request reaches the server, and the captcha "0000"
        // typed earlier is refused there.
        expect(a, login, "验证码错误", psd, "abc124"); // no captcha has a 0
    }

    @Test
    public void registerChecksAndRefusals() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int submit = R.id.btn_submit, phone = R.id.et_phone;
        expect(a, submit, "请先输入手机号哦");
        expect(a, submit, "手机号格式错误", phone, "1361234567");
        expect(a, submit, "请先输入图形验证码", phone, "13800000001");
        expect(a, submit, "请输入验证码", R.id.et_login_captcha, "0000");
        // A valid code is typed so that the next check in order, the empty password, is the one
        // refused.
        expect(a, submit, "请输入密码", R.id.et_code, "123456");
        expect(a, submit, "输入密码格式不正确", R.id.et_pwd, "12345678");
        // The server's register looks up the number before it checks the password, captcha or SMS
        // code, so refusal 4052 comes first.
        expect(a, submit, "验证失败", R.id.et_pwd, "abc1234"); // already registered
    }

    @Test
    public void recoveryChecksAndRefusals() {
        PasswordRecoverActivity a = Robolectric.buildActivity(PasswordRecoverActivity.class).setup().get();
        int submit = R.id.btn_submit, phone = R.id.et_phone, pwd = R.id.et_pwd, pwd2 = R.id.et_pwd2;
        expect(a, submit, "请先输入手机号哦");
        expect(a, submit, "手机号格式错误", phone, "1390000000");
        expect(a, submit, "请输入验证码", phone, "13900000003");
        click(a, R.id.tv_get_code);
        String code = printed("SMS code for 13900000003:");
        // The wrong code is typed, but the empty new password is refused first.
        expect(a, submit, "请输入新密码", R.id.et_code, wrong(code));
        expect(a, submit, "输入密码格式不正确", pwd, "abcdef");
        expect(a, submit, "两次密码不一致", pwd, "abc123", pwd2, "abc124");
        // pwdRetrieval compares the new password with the stored one before it checks the SMS
        // code, so the wrong code is never reached.
        expect(a, submit, "新密码不能和旧密码相同", pwd2, "abc123");
        // No step succeeded, so the screen is still open.
        assertFalse(a.isFinishing());
    }
}
