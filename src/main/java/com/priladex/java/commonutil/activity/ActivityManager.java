/*
 * Keeps one process-wide list of Activity instances, in the order they were added, and finishes
 * them on request. Callers add an activity with create and remove it with destroy around its
 * lifetime. Every lookup and finish method walks this same shared list, and last() depends on add
 * order to return the newest entry.
 */
package com.priladex.java.commonutil.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityManager {
    private static final String TAG = "Activity";
    /**
     * Synchronized wrapper, so single calls such as add, remove, size and get are each atomic
     * across threads.
     */
    private final static List<Activity> ACTIVITYS = Collections.synchronizedList(new ArrayList<>());

    /**
     * 添加一个Activity到管理器中
     */
    public static void create(Activity activity) {
        ACTIVITYS.add(activity);
    }

    /**
     * 从管理器中删除一个Activity
     */
    public static void destroy(Activity activity) {
        ACTIVITYS.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        for (Activity activity : ACTIVITYS) {
            activity.finish();
        }
    }


    /**
     * 结束除了这个activity以外所有的Activity
     */
    public static void finishOther(Activity activity) {
        for (Activity temp : ACTIVITYS) {
            // Compared by reference, so only this instance is spared and other instances of its
            // class are finished.
            if (temp != activity) {
                temp.finish();
            }
        }
    }

    /**
     * 结束一个指定的activity
     */
    public static void finishActivity(Activity activity) {
        for (Activity temp : ACTIVITYS) {
            if (activity == temp) {
                activity.finish();
            }
        }
    }

    /**
     * 结束一个Activity
     */
    public static void finishActivityByClassName(String className) {
        for (Activity activity : ACTIVITYS) {
            // getName() returns the fully qualified name, so className must include the package to
            // match.
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }


    /**
     * 返回最后一个添加到管理器的Activity
     */
    public static Activity last() {
        int size = ACTIVITYS.size();
        // An empty list yields null; with three entries, index 2 (the latest create) is returned.
        return size >= 1 ? ACTIVITYS.get(size - 1) : null;
    }

    /**
     * 指定类名的对象是否存在
     */
    public static boolean hasActivity(Class clazz) {
        for (Activity activity : ACTIVITYS) {
            // Exact class equality, so an instance of a subclass of clazz does not match.
            if (clazz == activity.getClass()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前管理器中Activity的个数
     */
    public static int size() {
        return ACTIVITYS.size();
    }

    /**
     * 退出应用
     */
    public static void appExit() {
        try {
            finishAll();
        } catch (Exception e) {
            // Reached only if finishing throws; the process then exits with status -1.
            Runtime.getRuntime().exit(-1);
        }
    }
}
