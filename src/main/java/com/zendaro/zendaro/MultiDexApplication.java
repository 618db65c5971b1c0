/*
 * Installs MultiDex and, on creation, stores itself in static fields. It then initialises
 * AppUtils, JsonHelper with a FastJson parser, SPHelper's cache and ToastUtils. Static getters
 * return the application and the last activity held by ActivityManager.
 */
package com.zendaro.zendaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.hjq.toast.ToastUtils;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.commonutil.FastJsonParse;
import com.priladex.java.commonutil.JsonHelper;
import com.priladex.java.commonutil.activity.ActivityManager;
import com.priladex.java.commonutil.utils.AppUtils;

public class MultiDexApplication extends Application {
    private static final String TAG = "MultiDexApplication";
    /**
     * Both statics are null until onCreate runs.
     */
    private static Application application;
    public static Context sContext;


    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        sContext = this;
        AppUtils.getInstance().setApp(this);
        JsonHelper.init(new FastJsonParse());
        //缓存初始化
        SPHelper.init(this);
        ToastUtils.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time the initialisers run.
        MultiDex.install(this);
    }

    public static Application getApplication() {
        return application;
    }

    /** The activity in front: every screen registers with ActivityManager as it is created. */
    public static Activity getCurrentActivity() {
        return ActivityManager.last();
    }


}
