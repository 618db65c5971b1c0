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
        // Works on a copy of the request, so every call passes out with these headers added.
        Request.Builder build = chain.request().newBuilder();
        // addHeader appends Content-Type, while header() below replaces any same-named header the
        // caller set.
        build.addHeader("Content-Type", "application/json; charset=utf-8");
        // The token header is sent only when logged in with a non-empty token.
        if (CacheUserInfo.getInstance().isLogin()&&!TextUtils.isEmpty(CacheUserInfo.getInstance().getToken())){
            build.header("token",CacheUserInfo.getInstance().getToken());
        }
        build.header("appversion", DeviceUtils.getVersion());
        build.header("deviceModel", DeviceUtils.getDeviceType());
        build.header("operationSysVersion", DeviceUtils.getOsVersion());
        build.header("deviceBrand", Build.MANUFACTURER);
        build.header("operationSys", "android");
        build.header("deviceId", DeviceUtils.getDeviceId());
        return chain.proceed(build.build());
    }
}
