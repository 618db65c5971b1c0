/*
 * Two equivalent static wrappers that pass text straight to ToastUtils.show.
 */
package com.priladex.java.commonutil;

import com.hjq.toast.ToastUtils;

public class ToastHelper {
    public static void showToast(String text) {
        ToastUtils.show(text);
    }

    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}
