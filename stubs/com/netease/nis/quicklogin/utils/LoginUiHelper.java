// Stand-in for the NetEase Yidun one-pass login SDK (com.netease.nis.quicklogin): only what the app calls; not the real SDK.
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {
    /** Click listener of a view added to the login page with UnifyUiConfig.Builder.addCustomView. */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
