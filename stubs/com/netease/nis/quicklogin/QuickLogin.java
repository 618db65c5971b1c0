// Stand-in for the NetEase Yidun one-pass login SDK (com.netease.nis.quicklogin): only what the app calls; not the real SDK.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * This device's number comes from the system property "quicklogin.mobile" (e.g. 13800000001); with
 * none set, prefetching fails. onePass needs no login page here: it answers at once with the token
 * "onepass:" + number (the access code is the same string), which the replacement API server
 * resolves. Callbacks are posted to the main looper.
 */
public class QuickLogin {
    public static final String MOBILE_PROPERTY = "quicklogin.mobile";
    public static final String TOKEN_PREFIX = "onepass:";

    private static QuickLogin instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String mobile;

    private QuickLogin() {
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) instance = new QuickLogin();
        return instance;
    }

    /** Sets the look of the login page; the stand-in shows none. */
    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String number = System.getProperty(MOBILE_PROPERTY, "").trim();
        mobile = number.isEmpty() ? null : number;
        mainHandler.post(() -> {
            if (number.isEmpty()) {
                listener.onGetMobileNumberError(null, "no mobile number for this device");
            } else {
                String masked = number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(7) : number;
                listener.onGetMobileNumberSuccess(TOKEN_PREFIX + number, masked);
            }
        });
    }

    public void onePass(QuickLoginTokenListener listener) {
        String number = mobile;
        mainHandler.post(() -> {
            if (number == null) {
                listener.onGetTokenError(null, "prefetchMobileNumber has not succeeded");
            } else {
                listener.onGetTokenSuccess(TOKEN_PREFIX + number, TOKEN_PREFIX + number);
            }
        });
    }

    /** Closes the login page; the stand-in opens none. */
    public void quitActivity() {
    }
}
