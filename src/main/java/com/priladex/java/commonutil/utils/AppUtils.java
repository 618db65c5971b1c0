/*
 * Eager singleton holding the Application; getApp returns null until setApp has run, so tools that
 * call it earlier get no Context.
 */
package com.priladex.java.commonutil.utils;

import android.app.Application;

/**
 * 保存 Application，供没有 Context 的工具类使用。Application.onCreate 中先 setApp。
 */
public class AppUtils {

    private static final AppUtils INSTANCE = new AppUtils();

    private Application app;

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public void setApp(Application app) {
        this.app = app;
    }

    public Application getApp() {
        return app;
    }
}
