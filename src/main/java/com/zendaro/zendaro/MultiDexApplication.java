package com.zendaro.zendaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.hjq.toast.ToastUtils;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.commonutil.FastJsonParse;
import com.priladex.java.commonutil.JsonHelper;
import com.priladex.java.commonutil.utils.AppUtils;

public class MultiDexApplication extends Application {
    private static final String TAG = "MultiDexApplication";
    /**
     * These static references are null until onCreate runs; current is then the last resumed
     * activity, null again once it is destroyed.
     */
    private static Application application;
    private static Activity current;
    public static Context sContext;


    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        sContext = this;
        AppUtils.getInstance().setApp(this);
        // The JSON parser and the cache are set up here, before any activity uses them. For
        // example, MainActivity writes the role through SPHelper.
        JsonHelper.init(new FastJsonParse());
        //缓存初始化
        SPHelper.init(this);
        ToastUtils.init(this);
        // Keeps the activity in front for getCurrentActivity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current == activity) current = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getCurrentActivity() {
        return current;
    }


}
