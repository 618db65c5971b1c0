package com.zendaro.zendaro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.RetrofitManger;
import com.zendaro.zendaro.network.UserApi;

import java.util.Collections;

import apiserver.ApiServer;

/**
 * Test helpers: the replacement API server (started once, the app pointed at it through the
 * base-URL setting), waiting for answers on the main looper, and the text a screen shows.
 */
public class TestApp {

    private static ApiServer server;

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.setProperty("api.base.url", server.getBaseUrl());
        }
        return server;
    }

    /**
     * Signs in through the app's one-pass login call (the stand-in's token is "onepass:" + number)
     * and saves the user the way the app does.
     */
    public static UserInfoBean login(String mobile) {
        server();
        UserInfoBean user = RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .onelogin(RequestBodyUtil.getRequestBodyByMap(Collections.singletonMap("token", "onepass:" + mobile)))
                .blockingFirst().getData();
        CacheUserInfo.getInstance().saveUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** The texts of the shown TextViews below root, one a line. */
    public static String screenText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
