/*
 * Static front for JSON conversion: toJson and both fromJson overloads go to the IParse set by
 * init, which must run first. The TypeReference overload and fromJsonByList call fastjson
 * directly, so they bypass whichever parser was installed.
 */
package com.priladex.java.commonutil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

public class JsonHelper {
    private static IParse iParse;

    public static void init(IParse iParse) {
        JsonHelper.iParse = iParse;
    }

    /**
     * 序列化--JSONString
     */
    public static String toJson(Object object) {
        return iParse.toJson(object);
    }

    /**
     * 反序列化 --JavaBean
     */
    public static <T> T fromJson(String jsonString, Class<T> type) {
        return iParse.fromJson(jsonString, type);
    }

    /**
     * 反序列化 --JavaBean
     */

    public static <T> T fromJson(String jsonString, Type type) {
        return iParse.fromJson(jsonString, type);
    }

    public static <T> T fromJson(String jsonString, TypeReference<T> typeReference) {
        return JSON.parseObject(jsonString, typeReference);
    }

    /**
     * Parses a JSON array into a list whose elements are of type cls.
     */
    public static <T> List<T> fromJsonByList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

}
