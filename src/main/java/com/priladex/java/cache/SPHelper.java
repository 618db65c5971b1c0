/*
 * Static facade over one private SharedPreferences file for primitive values and for objects
 * stored as JSON strings through JsonHelper. init must receive the Application before any other
 * call, because getPrefs dereferences it each time. Writes use apply, so they return before the
 * data reaches disk. Bean readers return null when the key is missing or holds an empty string.
 */
package com.priladex.java.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.priladex.java.commonutil.JsonHelper;

import java.lang.reflect.Type;
import java.util.List;

public class SPHelper {
    private static final String FILE_NAME = SPKeys.FILE_NAME;
    private static Application app;

    public static void init(Application app) {
        SPHelper.app = app;
    }

    /**
     * A missing key reads as the empty string.
     */
    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    /**
     * Returns 0 when unset.
     */
    public static int getcrmuserid() {
        return getPrefs().getInt(SPKeys.CRM_USER_ID, 0);
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Serialises with whichever IParse JsonHelper.init installed.
     */
    public static void putBean(String key, Object bean) {
        getPrefs().edit().putString(key, JsonHelper.toJson(bean)).apply();
    }

    public static <T> void putBeanList(String key, List<T> beanList) {
        getPrefs().edit().putString(key, JsonHelper.toJson(beanList)).apply();
    }

    /**
     * Parse failures from JsonHelper are not caught here, unlike the Type and TypeReference
     * overloads below.
     */
    public static <T> T getBean(String key, Class<T> clazz) {
        String value = getPrefs().getString(key, null);
        if(TextUtils.isEmpty(value)){
            return null;
        }
        return JsonHelper.fromJson(value, clazz);
    }

    /**
     * Decodes a JSON array through JsonHelper.fromJsonByList; a missing or empty entry gives null,
     * not an empty list.
     */
    public static <T> List<T> getBeanList(String key, Class<T> clazz) {
        String value = getPrefs().getString(key, null);
        if(TextUtils.isEmpty(value)){
            return null;
        }
        return JsonHelper.fromJsonByList(value, clazz);
    }

    public static <T> T getBean(String key, Type type) {
        // Any exception, including one from a malformed stored string, is printed and turned into
        // null, so callers cannot tell a parse error from a missing key.
        try {
            String value = getPrefs().getString(key, null);
            if(TextUtils.isEmpty(value)){
                return null;
            }
            return JsonHelper.fromJson(value, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getBean(String key, TypeReference<T> typeReference) {
        try {
            String value = getPrefs().getString(key, null);
            if(TextUtils.isEmpty(value)){
                return null;
            }
            return JsonHelper.fromJson(value, typeReference);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * Looked up on every call; FILE_NAME with MODE_PRIVATE keeps all entries in one file readable
     * only by this app.
     */
    public static SharedPreferences getPrefs() {
        return app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

}
