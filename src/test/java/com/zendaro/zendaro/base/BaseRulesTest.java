/*
 * Exercises the base module's rule-like helpers without a server: phone and password checks,
 * coloured spans, device facts, MaxHeightScrollView's measuring, and how failures become user
 * text. HTTP failures are built in memory with Retrofit's Response.error and passed to
 * HttpExpectionUtil and RxExceptionUtil. RxJava Observables built with just and error drive
 * ResponseObserve, BaseObserver and ProgressObserver, and their callbacks are logged in order. An
 * Ear subscriber records EventBus messages so tests can check which calls post, and both tests
 * that register one unregister it before they end.
 */
package com.zendaro.zendaro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.priladex.java.commonutil.eventbus.EventBusBuild;
import com.priladex.java.commonutil.eventbus.EventBusKeys;
import com.priladex.java.commonutil.eventbus.EventBusMessage;
import com.priladex.java.commonutil.eventbus.EventBusUtils;
import com.priladex.java.commonutil.utils.DeviceUtils;
import com.priladex.java.commonutil.utils.RegularUtils;
import com.priladex.java.commonutil.utils.StringDesignUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.exception.RxExceptionUtil;
import com.priladex.java.network.observers.BaseObserver;
import com.priladex.java.network.observers.ProgressObserver;
import com.priladex.java.network.observers.ResponseObserve;
import com.zendaro.zendaro.network.HttpExpectionUtil;
import com.zendaro.zendaro.network.ResponseCodeUtils;
import com.zendaro.zendaro.view.MaxHeightScrollView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Base module rules: phone and password checks, coloured text, device facts, the capped scroll view,
 * status codes, error texts, the observers, the event bus helpers. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    /** Hears the event bus. */
    public static class Ear {
        final List<EventBusMessage> got = new ArrayList<>();

        @Subscribe
        public void on(EventBusMessage m) {
            got.add(m);
        }
    }

    /**
     * Registers a fresh Ear with the bus. Callers must unregister it so it stops receiving later
     * posts.
     */
    private static Ear listen() {
        Ear ear = new Ear();
        EventBusUtils.register(ear);
        return ear;
    }

    /**
     * Builds the response envelope the observers inspect, with a status, a message and data.
     */
    private static <T> ResponseEntity<T> entity(int status, String msg, T data) {
        ResponseEntity<T> e = new ResponseEntity<>();
        e.setStatus(status);
        e.setMsg(msg);
        e.setData(data);
        return e;
    }

    /**
     * Retrofit's Response.error gives an error response with this code and body. Its message is
     * "Response.error()", which is why that text appears in the expected strings.
     */
    private static HttpException http(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    @Test
    public void httpErrorsCodesAndTimeoutsToText() {
        Ear ear = listen();
        try {
            // A body with a message field gives that message. Without one, the code is looked up
            // in the code table.
            assertEquals("手机号已注册", HttpExpectionUtil.handThrow(http(400, "{\"message\":\"手机号已注册\",\"code\":4071}")));
            assertEquals("no message: text of the code", "账号或密码错误", HttpExpectionUtil.handThrow(http(401, "{\"code\":4074}")));
            // Codes 4071 and 4074 post nothing. Two LOGINEXPIRED posts are then expected: one from
            // HttpExpectionUtil for 4054 and one from ResponseCodeUtils for 2007.
            assertTrue("only 4054 and 2007 post", ear.got.isEmpty());
            assertEquals("登陆过期，请重新登陆", HttpExpectionUtil.handThrow(http(401, "{\"code\":4054}")));
            assertEquals("账号不存在", ResponseCodeUtils.INSTANCE.codeReturnMsg(2007));
            assertEquals(2, ear.got.size());
            assertEquals(EventBusKeys.LOGINEXPIRED, ear.got.get(0).getKey());
            assertEquals(EventBusKeys.LOGINEXPIRED, ear.got.get(1).getKey());
        } finally {
            EventBusUtils.unRegister(ear);
        }
        // After unregistering: an unknown code with no message falls back to the exception's own
        // message. A non-JSON 500 body gives a text that joins the code and that message.
        assertEquals("unknown code: the HTTP message", "HTTP 403 Response.error()",
                HttpExpectionUtil.handThrow(http(403, "{\"code\":1}")));
        assertEquals("HttpErrorCode500errorMsgHTTP 500 Response.error()", HttpExpectionUtil.handThrow(http(500, "<html>oops</html>")));
        // A non-HTTP throwable gives its own message, and null gives an empty string instead of
        // throwing.
        assertEquals("timeout", HttpExpectionUtil.handThrow(new SocketTimeoutException("timeout")));
        assertEquals("boom", HttpExpectionUtil.handThrow(new IOException("boom")));
        assertEquals("", HttpExpectionUtil.handThrow(null));
    }

    @Test
    public void rxExceptionTexts() {
        // Maps by exception type: unknown host, timeout, 503, 404 and fastjson parse errors each
        // get a fixed text. Another HTTP code such as 401 gets a text with the code in it, and any
        // other exception gets the unknown-error text.
        assertEquals("网络不可用，请检查网络连接", RxExceptionUtil.exceptionHandler(new UnknownHostException()));
        assertEquals("请求网络超时", RxExceptionUtil.exceptionHandler(new SocketTimeoutException()));
        assertEquals("服务器处理请求出错", RxExceptionUtil.exceptionHandler(http(503, "")));
        assertEquals("服务器无法找到所请求的资源", RxExceptionUtil.exceptionHandler(http(404, "")));
        assertEquals("网络错误(401)", RxExceptionUtil.exceptionHandler(http(401, "")));
        assertEquals("数据解析错误", RxExceptionUtil.exceptionHandler(new com.alibaba.fastjson.JSONException("x")));
        assertEquals("未知错误", RxExceptionUtil.exceptionHandler(new IllegalStateException()));
        // A timeout counts as a connection error, and an HTTP 500 does not.
        assertTrue(RxExceptionUtil.isConnectionError(new SocketTimeoutException()));
        assertFalse(RxExceptionUtil.isConnectionError(http(500, "")));
    }

    /** Runs source into a ResponseObserve and returns its calls in order; data "throw" makes onSuccess throw. */
    private static List<String> run(Observable<ResponseEntity<String>> source) {
        // The log is returned at once because just and error emit on the subscribing thread, so
        // every callback has already run.
        List<String> log = new ArrayList<>();
        source.subscribe(new ResponseObserve<String>() {
            @Override
            public void onSubscribeStart(Disposable d) {
                log.add("start");
            }

            @Override
            public void onSuccess(ResponseEntity<String> o) {
                log.add("ok " + o.getData());
                if ("throw".equals(o.getData())) {
                    // Thrown from the caller's own onSuccess. The test expects ResponseObserve to
                    // still call onFinish afterwards.
                    throw new NullPointerException("caller fault");
                }
            }

            @Override
            public void onFail(String errMsg) {
                log.add("fail " + errMsg);
            }

            @Override
            public void onFinish() {
                log.add("finish");
            }
        });
        return log;
    }

    @Test
    public void responseObserveStatusesAndFinish() {
        // Status 1 counts as success. subList(0, 3) compares only the start, the outcome and the
        // finish, and any later entries are not checked.
        assertEquals("[start, ok data, finish]", run(Observable.just(entity(1, "成功", "data"))).subList(0, 3).toString());
        assertEquals("table text, not the server's", "[start, fail 账号或密码错误, finish]",
                run(Observable.just(entity(4074, "wrong", (String) null))).subList(0, 3).toString());
        assertEquals("a code not in the table: the server's text", "fail ?", run(Observable.just(entity(0, "?", (String) null))).get(1));
        assertEquals("a throwing onSuccess still finishes", "[start, ok throw, finish]",
                run(Observable.just(entity(1, "", "throw"))).subList(0, 3).toString());
        // A source that errors before any data goes to onFail with RxExceptionUtil's timeout text.
        // Here the whole log must be exactly three entries.
        assertEquals("[start, fail 请求网络超时, finish]", run(Observable.error(new SocketTimeoutException())).toString());
    }

    @Test
    public void baseObserverOnlineKeepsItsSubscription() {
        List<String> log = new ArrayList<>();
        // With status 200, the observer must pass the envelope's data to onSuccess and call no
        // failure method.
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            public void onFailure(Throwable e, String errorMsg, boolean isNetWorkError) {
                log.add("fail " + errorMsg);
            }

            @Override
            public void onSuccess(String s) {
                log.add("ok " + s);
            }
        };
        Observable.just(entity(200, "", "data")).subscribe(observer);
        assertEquals("[ok data]", log.toString());
        // The observer stores the Disposable in its public field. After the just() source
        // completes, that Disposable must report disposed.
        assertTrue("kept, then disposed on completion", observer.disposable.isDisposed());
    }

    @Test
    public void progressObserverOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> log = new ArrayList<>();
        ProgressObserver<String> observer = new ProgressObserver<String>(activity, true) {
            @Override
            public void onFailure(Throwable e, String errorMsg, boolean isNetWorkError) {
                log.add("fail " + (e == null ? null : e.getClass().getSimpleName()) + " " + errorMsg + " " + isNetWorkError);
            }

            @Override
            public void onSuccess(String s) {
                log.add("ok " + s);
            }
        };
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the observer must not deliver the data. The test expects a
        // failure with an UnknownHostException, the no-network text and isNetWorkError true, plus
        // a toast and no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Observable.just(entity(200, "", "data")).subscribe(observer);
        // Idles the main looper so any main-thread work from the observer has run before the toast
        // and dialog are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail UnknownHostException 网络不可用，请检查网络连接 true]", log.toString());
        assertEquals("未连接网络!!", ShadowToast.getTextOfLatestToast());
        assertNull("no dialog offline", ShadowDialog.getLatestDialog());
        assertTrue(observer.disposable.isDisposed());
    }

    @Test
    public void eventBusBuildAndUtils() {
        Ear ear = listen();
        // EventBusBuild carries a key plus named extras, and put returns the builder so post() can
        // be chained.
        new EventBusBuild(EventBusKeys.SHOW_ZHIYE).put("form", "job").post();
        EventBusUtils.post(EventBusKeys.REFRESH_MSG_LIST);
        EventBusUtils.unRegister(ear);
        // Posted after unregistering, so it must not reach the Ear, which is why only two messages
        // are expected.
        EventBusUtils.post(EventBusKeys.SHOW_XUELI);

        assertEquals(2, ear.got.size());
        assertEquals(EventBusKeys.SHOW_ZHIYE, ear.got.get(0).getKey());
        // get is generic, so the caller picks the value type. A name that was never put gives
        // null.
        assertEquals("job", ear.got.get(0).<String>get("form"));
        assertNull(ear.got.get(0).get("none"));
        assertEquals(EventBusKeys.REFRESH_MSG_LIST, ear.got.get(1).getKey());
        assertNull(ear.got.get(1).get("form"));
        assertFalse(EventBusUtils.getEventBus().isRegistered(ear));
    }

    @Test
    public void mobileAndPasswordRules() {
        // Accepted: 11 digits starting with 13 or 19. Rejected: a 12 prefix, 10 or 12 digits, an
        // extra leading 1, a letter, an empty string and null.
        for (String m : new String[]{"13812345678", "19912345678"}) {
            assertTrue(m, RegularUtils.isMobile(m));
        }
        for (String m : new String[]{"12812345678", "1381234567", "138123456789", "113812345678", "1381234567a", "", null}) {
            assertFalse(m, RegularUtils.isMobile(m));
        }
        // Passwords need both letters and digits and a length from 6 to 16. Letters only, digits
        // only, 5 characters, 17 characters, a symbol and an empty string all fail.
        for (String p : new String[]{"abc123", "A1b2c3d4e5f6g7h8"}) {
            assertTrue(p, RegularUtils.isPwd(p));
        }
        for (String p : new String[]{"abcdef", "123456", "ab123", "abc1234567890abcd", "abc12!", ""}) {
            assertFalse(p, RegularUtils.isPwd(p));
        }
    }

    @Test
    public void coloredSpans() {
        // Colours characters 5 to 9 of a 9-character string, with the end exclusive, so the span
        // covers the last four characters.
        int red = Color.parseColor("#E7563D");
        Spanned s = StringDesignUtil.getSpannableStringBuilder("没有账号？注册一个", red, 5, 9);
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(red, spans[0].getForegroundColor());
        assertEquals(5, s.getSpanStart(spans[0]));
        assertEquals(9, s.getSpanEnd(spans[0]));
        // This text has 8 characters, so an end of 9 is past the end. The test expects no span at
        // all rather than an exception.
        Spanned tooFar = StringDesignUtil.getSpannableStringBuilder("忘记了？找回密码", red, 4, 9);
        assertEquals(0, tooFar.getSpans(0, tooFar.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void deviceIdChannelLanguageAndTablet() {
        // The device id must be a canonical UUID string and must be the same on a second call.
        String id = DeviceUtils.getDeviceId();
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals("stable", id, DeviceUtils.getDeviceId());
        assertEquals("no meta-data in the manifest", "", DeviceUtils.getChannel());

        // Pairs of Robolectric qualifiers and expected language tags. Traditional script or Taiwan
        // gives zh-TW, simplified script or mainland China gives zh-CN, and other locales come
        // back as language-region.
        String[][] langs = {{"zh-rCN", "zh-CN"}, {"zh-rTW", "zh-TW"}, {"b+zh+Hant+HK", "zh-TW"},
                {"b+zh+Hans+SG", "zh-CN"}, {"en-rUS", "en-US"}};
        for (String[] l : langs) {
            RuntimeEnvironment.setQualifiers(l[0]);
            assertEquals(l[0], l[1], DeviceUtils.getSystemLanguage());
        }

        // Screen size buckets: normal is not a pad, while large and xlarge both count as a pad.
        RuntimeEnvironment.setQualifiers("normal");
        assertFalse(DeviceUtils.isPad(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(DeviceUtils.isPad(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(DeviceUtils.isPad(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void maxHeightScrollViewCapsTallContentOnly() {
        // The cap checked below is the static mMaxHeight field, read directly from the class.
        MaxHeightScrollView v = new MaxHeightScrollView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setMinimumHeight(2000);
        v.addView(child);
        // An UNSPECIFIED height lets the child ask for its full minimum height, so only the view's
        // own cap can limit it.
        int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int wide = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        v.measure(wide, unbounded);
        assertEquals(MaxHeightScrollView.mMaxHeight, v.getMeasuredHeight());

        child.setMinimumHeight(120);
        v.measure(wide, unbounded);
        assertEquals("short content wraps", 120, v.getMeasuredHeight());

        // mMaxHeight is static and shared by every instance, so it is restored in finally and
        // other tests do not see the cap turned off.
        int cap = MaxHeightScrollView.mMaxHeight;
        try {
            MaxHeightScrollView.mMaxHeight = 0;
            child.setMinimumHeight(2000);
            v.measure(wide, unbounded);
            assertEquals("0 turns the cap off", 2000, v.getMeasuredHeight());
        } finally {
            MaxHeightScrollView.mMaxHeight = cap;
        }
    }
}
