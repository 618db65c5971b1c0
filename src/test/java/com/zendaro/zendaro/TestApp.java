package com.zendaro.zendaro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

/**
 * Test helpers: the replacement API server (started once, the app pointed at it through the
 * base-URL setting), waiting for answers on the main looper, and the text a screen shows.
 */
public class TestApp {

    private static ApiServer server;

    public static synchronized ApiServer server() throws java.io.IOException {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.getBaseUrl());
        }
        return server;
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
