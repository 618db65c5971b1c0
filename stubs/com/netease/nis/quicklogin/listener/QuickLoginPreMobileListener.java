// Stand-in for the NetEase Yidun one-pass login SDK (com.netease.nis.quicklogin): only what the app calls; not the real SDK.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    /** mobileNumber is masked, e.g. 138****0001. */
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
