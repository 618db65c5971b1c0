/*
 * Adds headers to every outgoing OkHttp request: a JSON content type, the session token when the
 * user is logged in, and app and device details taken from DeviceUtils and Build.
 */
package com.priladex.java.network.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.utils.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends, so a Content-Type already on the request stays alongside this one,
        // while the header() calls below replace any existing value of the same name.
        builder.addHeader("Content-Type", "application/json; charset=utf-8");
        if (CacheUserInfo.getInstance().isLogin()&&!TextUtils.isEmpty(CacheUserInfo.getInstance().getToken())){
            builder.header("token",CacheUserInfo.getInstance().getToken());
        }
        builder.header("appversion", DeviceUtils.getVersion());
        builder.header("deviceModel", DeviceUtils.getDeviceType());
        builder.header("operationSysVersion", DeviceUtils.getOsVersion());
        builder.header("deviceBrand", Build.MANUFACTURER);
        builder.header("operationSys", "android");
        builder.header("deviceId", DeviceUtils.getDeviceId());
        return chain.proceed(builder.build());
    }
}
