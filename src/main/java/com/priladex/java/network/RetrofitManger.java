/*
 * Hands out Retrofit service proxies from one shared manager. Each distinct base URL gets its own
 * Retrofit, built once with an OkHttp client and then cached. The base URL is read from NetBaseApi
 * on every service request. The client applies 10-second timeouts and header and logging
 * interceptors. It uses RxJava2 call adapters and Gson conversion.
 */
package com.priladex.java.network;

import com.priladex.java.network.interceptor.HeadersInterceptor;
import com.priladex.java.network.interceptor.LogInterceptor;
import com.priladex.java.network.interceptor.PlusHttpLoggingInterceptor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理类
 */
public class RetrofitManger {

    private static final int DEFAULT_TIMEOUT_SECONDS = 10;

    /**
     * Cache of built Retrofit instances keyed by base URL string, so repeated lookups reuse one
     * client.
     */
    private HashMap<String, Retrofit> mRetrofitHashMap = new HashMap<>();

    /**
     * 单例模式
     */
    private static class RetrofitMangerInstance{
        /**
         * The JVM creates this instance only when getInstance first loads the holder class.
         */
        private static final RetrofitManger RETROFIT_MANGER = new RetrofitManger();
    }

    private RetrofitManger(){}

    public static RetrofitManger getInstance(){
        return RetrofitMangerInstance.RETROFIT_MANGER;
    }

    /**
     * 获取Retrofit
     */
    private Retrofit getRetrofit(String baseUrl){
        if (mRetrofitHashMap.containsKey(baseUrl)){
            return mRetrofitHashMap.get(baseUrl);
        }
        Retrofit retrofit = createRetrofit(baseUrl);
        mRetrofitHashMap.put(baseUrl,retrofit);
        return retrofit;
    }

    /**
     * 创建Retrofit对象
     */
    private Retrofit createRetrofit(String baseUrl){
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        // Application interceptors run in the order added, so headers are attached before
        // LogInterceptor sees the request; the network interceptor runs later, on the request
        // actually sent.
        okHttpClientBuilder.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS,TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS,TimeUnit.SECONDS)
                .addInterceptor(new HeadersInterceptor())
                .addInterceptor(new LogInterceptor())
                .retryOnConnectionFailure(false)
                .addNetworkInterceptor(new PlusHttpLoggingInterceptor());

        return new Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 获取对应Service对象
     */
    public <T> T getRetrofitService(Class<T> classApi){
        // Because the property is read each time, changing api.base.url at runtime builds and
        // caches a second Retrofit.
        return getRetrofit(NetBaseApi.getBaseUrl()).create(classApi);
    }

}
