// Stand-in for the NetEase Yidun one-pass login SDK (com.netease.nis.quicklogin): only what the app calls; not the real SDK.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    /** The app's server turns YDToken and accessCode into the phone number. */
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}
