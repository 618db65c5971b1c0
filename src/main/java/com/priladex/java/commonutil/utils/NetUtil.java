/*
 * Network check that delegates to ProgressObserver.isConnected, so both always give the same
 * answer.
 */
package com.priladex.java.commonutil.utils;

import android.content.Context;

import com.priladex.java.network.observers.ProgressObserver;

public class NetUtil {

    /**
     * 是否有可用网络；与请求前 ProgressObserver 的检查相同
     */
    public static boolean isNetworkAvailable(Context context) {
        return ProgressObserver.isConnected(context);
    }
}
