/*
 * End-to-end tests that run the app's start, one-pass, SMS, password, register and recovery
 * screens under Robolectric against a local ApiServer. The file also holds the helpers that
 * LoginChecksTest imports. FreshServer starts a server per test, points the app at it through the
 * api.base.url property, and copies System.out into OUT, so printed can pull SMS and captcha codes
 * from the server's log lines. READ records how far each prefix has been read, so repeated calls
 * with one prefix return successive codes. Waits go through TestApp.idleUntil with a condition, so
 * toast, nextStarted and captchaShown return only once an asynchronous reply has had its effect.
 */
package com.zendaro.zendaro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.RetrofitManger;
import com.zendaro.zendaro.MainActivity;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.TestApp;
import com.zendaro.zendaro.network.BaseApis;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.activity.LoginActivity;
import com.zendaro.zendaro.view.activity.OneClickLoginActivity;
import com.zendaro.zendaro.view.activity.PasswordRecoverActivity;
import com.zendaro.zendaro.view.activity.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;
import okhttp3.RequestBody;

/** Start and agreement, one-pass, logged-in start, SMS, password, register, recovery. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {

    /**
     * Every byte printed during the current test. It is locked on itself because server threads
     * write to it while the test thread reads it.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /**
     * Maps each prefix to the offset in OUT just past the last line read for it. It is cleared
     * together with OUT, so an offset never points into an earlier test's output.
     */
    private static final Map<String, Integer> READ = new HashMap<>();

    @Rule
    public final FreshServer freshServer = new FreshServer();

    /** A fresh server (seed data) per test; its output, the SMS gateway, is read from System.out. */
    public static class FreshServer extends ExternalResource {
        private PrintStream stdout;
        private ApiServer server;
        private String sharedUrl;

        @Override
        protected void before() throws Exception {
            // Saves the shared server's URL so after() can restore the property for later tests.
            sharedUrl = TestApp.server().getBaseUrl(); // BaseApis copies the base URL when it loads
            // Port 0 lets the system choose a free port, so servers of different tests never
            // collide.
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.getBaseUrl());
            // Cleared so only a test that sets it gives the one-pass screen a number.
            System.clearProperty("quicklogin.mobile");
            // Both buffers are reset before stdout is swapped, so nothing from an earlier test can
            // match a prefix.
            synchronized (OUT) {
                OUT.reset();
            }
            READ.clear();
            stdout = System.out;
            // Each byte goes both to the real stdout and to OUT. The PrintStream is set to flush
            // automatically, so a line reaches OUT as soon as it is printed.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    stdout.write(b);
                    synchronized (OUT) {
                        OUT.write(b);
                    }
                }
            }, true));
        }

        @Override
        protected void after() {
            // Restores the global state that before() changed, then stops this test's server.
            System.setOut(stdout);
            System.setProperty("api.base.url", sharedUrl);
            System.clearProperty("quicklogin.mobile");
            server.stop();
        }
    }

    /** The rest of the next line the server prints after prefix (an SMS or captcha code). */
    static String printed(String prefix) {
        String[] found = new String[1];
        TestApp.idleUntil(() -> {
            String s;
            synchronized (OUT) {
                s = OUT.toString();
            }
            // The search starts from the offset saved for this prefix. Using max(i, 0) keeps the
            // newline search valid when the prefix is absent. For example, with "SMS code for
            // 13800000002: 123456\n" in OUT, the result is "123456".
            int i = s.indexOf(prefix, READ.getOrDefault(prefix, 0)), end = s.indexOf('\n', Math.max(i, 0));
            // Returns false while the prefix is missing or its line has no newline yet, so
            // idleUntil keeps running the looper.
            if (i < 0 || end < 0) {
                return false;
            }
            // The next call with this prefix starts after this line and therefore waits for a
            // newer code.
            READ.put(prefix, end);
            found[0] = s.substring(i + prefix.length(), end).trim();
            return true;
        });
        return found[0];
    }

    /** The next activity started, passing over the system's permission prompt. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Keeps polling past intents with the permission request action. getNextStartedActivity
        // removes each intent it returns, so no intent is seen twice.
        TestApp.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    static void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the main-looper tasks the click posted. Replies from the server thread may come
        // later, which is why the other helpers wait on conditions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs click, waits for the toast it brings (checks toast at once, refusals after the reply). */
    static String toast(Runnable click) {
        int shown = ShadowToast.shownToastCount();
        click.run();
        TestApp.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until iv shows a captcha picture (the server's are 100 px wide) other than old. */
    static Drawable captchaShown(ImageView iv, Drawable old) {
        // Waits for a drawable that is a different object from old and 100 px wide, the width of
        // the server's captcha PNG.
        TestApp.idleUntil(() -> iv.getDrawable() != old && iv.getDrawable().getIntrinsicWidth() == 100);
        return iv.getDrawable();
    }

    static RequestBody body(String... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        // Turns key/value pairs into a map and builds the request body with the app's own
        // RequestBodyUtil, as the screens do.
        return RequestBodyUtil.getRequestBodyByMap(map);
    }

    static void assertSignedIn(String mobile, String hxUid) {
        UserInfoBean user = CacheUserInfo.getInstance().getsUserInfo();
        assertTrue(CacheUserInfo.getInstance().isLogin());
        assertEquals(mobile, user.getUser().getMobile());
        // A null hxUid means the IM user must equal the cached user's own IM id, for accounts
        // whose id is assigned at sign-up.
        assertEquals(hxUid == null ? user.getUser().getHx_uid() : hxUid, EMClient.getInstance().getCurrentUser());
    }

    private static DialogFragment agreement(Activity a) {
        // The start screen adds the agreement dialog under this tag. A null result means it is not
        // shown.
        return (DialogFragment) a.getFragmentManager().findFragmentByTag("serviceAgreementDialogFragment");
    }

    @Test
    public void startShowsAgreementOnceRefusingCloses() {
        OneClickLoginActivity a = Robolectric.buildActivity(OneClickLoginActivity.class).setup().get();
        TestApp.idleUntil(() -> agreement(a) != null);
        TextView content = agreement(a).getDialog().findViewById(R.id.tv_agreement_content);
        assertEquals(a.getString(R.string.login_service), content.getText().toString());
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorts the links by their position in the text, so links[0] is the first link a reader
        // sees.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        assertEquals(2, links.length);
        links[0].onClick(content);
        // The first link opens the registration protocol page and the second the privacy policy,
        // each passed as the "url" extra.
        assertEquals(BaseApis.REGISETPROTOCOLURL, nextStarted().getStringExtra("url"));
        links[1].onClick(content);
        assertEquals(BaseApis.PRIVACYPOLICY, nextStarted().getStringExtra("url"));
        // Refusing closes the start screen and does not store the agreement.
        agreement(a).getDialog().findViewById(R.id.btn_refuse).performClick();
        assertTrue(a.isFinishing());
        assertFalse(SPHelper.getBoolean("agree"));

        // A second launch shows the dialog again because "agree" is still false.
        OneClickLoginActivity b = Robolectric.buildActivity(OneClickLoginActivity.class).setup().get();
        TestApp.idleUntil(() -> agreement(b) != null);
        agreement(b).getDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(SPHelper.getBoolean("agree"));
        assertStarted(LoginActivity.class); // no number for one-pass here

        OneClickLoginActivity c = Robolectric.buildActivity(OneClickLoginActivity.class).setup().get();
        // Once agreement is stored, a third launch skips the dialog and goes straight to login.
        assertStarted(LoginActivity.class);
        assertNull(agreement(c));
    }

    @Test
    public void onePassSignsInOrFallsBackToLogin() {
        SPHelper.putBoolean("agree", true);
        // Gives the one-pass screen a number. The server's mobileLogin accepts the token
        // "onepass:" followed by a known number.
        System.setProperty("quicklogin.mobile", "13800000001");
        Robolectric.buildActivity(OneClickLoginActivity.class).setup();
        assertStarted(MainActivity.class);
        assertSignedIn("13800000001", "zd_adviser01");
        // The CRM user id is checked because it is stored separately from the cached user.
        assertEquals(501, SPHelper.getcrmuserid());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // Clears the session, so the second launch tries one-pass again instead of starting as a
        // logged-in user.
        CacheUserInfo.getInstance().clean();
        System.setProperty("quicklogin.mobile", "13611112222"); // no account for this number
        Robolectric.buildActivity(OneClickLoginActivity.class).setup();
        assertStarted(LoginActivity.class);
        // The server refuses an unknown number with 2007, and the app falls back to the login
        // screen with this toast.
        assertEquals("一键登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInUserStartsIntoMain() {
        // Signs in through the API directly, without the UI, to get a user bean as a previous
        // session would have left one.
        UserInfoBean user = RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .onelogin(body("token", "onepass:13800000003")).blockingFirst().getData();
        CacheUserInfo.getInstance().saveUserInfo(user);
        SPHelper.putBoolean("agree", true);
        OneClickLoginActivity a = Robolectric.buildActivity(OneClickLoginActivity.class).setup().get();
        // Moves the main looper's clock 2 s ahead so any delayed task the start screen posted has
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertStarted(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void smsLoginOpensMain() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_login_phone, "13800000002");
        click(a, R.id.tv_login_verify_code);
        // Types the code the server logged for this number, as a user would read it from the SMS.
        type(a, R.id.et_login_verify_code, printed("SMS code for 13800000002:"));
        click(a, R.id.btn_activity_login_login);
        assertStarted(MainActivity.class);
        assertSignedIn("13800000002", "zd_consult01");
    }

    @Test
    public void passwordLoginWithRenewedCaptcha() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.tv_login_type);
        assertEquals("使用验证码登录", ((TextView) a.findViewById(R.id.tv_login_type)).getText().toString());
        // Password mode loads a captcha at once. Reading its line moves READ past it, so the later
        // printed call returns the renewed code.
        printed("captcha code:");
        ImageView captcha = a.findViewById(R.id.iv_captcha);
        Drawable first = captchaShown(captcha, null);
        // The server keeps only the latest issued captcha, so the code read at 375 would now be
        // refused.
        click(a, R.id.iv_captcha); // the first captcha is no longer valid
        captchaShown(captcha, first);
        type(a, R.id.et_login_captcha, printed("captcha code:"));
        type(a, R.id.et_login_account, "13800000003");
        type(a, R.id.et_login_psd, "abc123");
        click(a, R.id.btn_activity_login_login);
        assertStarted(MainActivity.class);
        assertSignedIn("13800000003", "zd_consult02");
    }

    @Test
    public void registerOpensMain() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The register screen loads a captcha on start. Waiting for the picture makes sure its
        // code line has been printed.
        captchaShown(a.findViewById(R.id.iv_captcha), null);
        type(a, R.id.et_login_captcha, printed("captcha code:"));
        type(a, R.id.et_phone, "13612345678");
        click(a, R.id.tv_get_code);
        type(a, R.id.et_code, printed("SMS code for 13612345678:"));
        type(a, R.id.et_pwd, "pass1234");
        assertEquals("注册成功", toast(() -> click(a, R.id.btn_submit)));
        assertStarted(MainActivity.class);
        // null because sign-up gives the new account an IM id that the test does not know in
        // advance.
        assertSignedIn("13612345678", null);
    }

    @Test
    public void recoverySetsNewPassword() {
        PasswordRecoverActivity a = Robolectric.buildActivity(PasswordRecoverActivity.class).setup().get();
        type(a, R.id.et_phone, "13900000002");
        click(a, R.id.tv_get_code);
        type(a, R.id.et_code, printed("SMS code for 13900000002:"));
        type(a, R.id.et_pwd, "xyz789");
        type(a, R.id.et_pwd2, "xyz789");
        assertEquals("修改成功", toast(() -> click(a, R.id.btn_submit)));
        // A successful reset closes the recovery screen.
        assertTrue(a.isFinishing());

        UserApi api = RetrofitManger.getInstance().getRetrofitService(UserApi.class);
        // Requests a new captcha through the API. Its printed code is needed to log in with the
        // new password.
        api.getImg().blockingFirst();
        // Status 1 is the server's success code, so this proves the new password is the one
        // stored.
        assertEquals(1, api.login(body("mobile", "13900000002", "password", "xyz789", "code", printed("captcha code:")))
                .blockingFirst().getStatus());
    }
}
