package com.priladex.java.commonutil;

import java.lang.reflect.Type;

/**
 * @Description: Json解析接口
 */

public interface IParse {

    /**
     * 编码 --> 字符串
     */
    String toJson(Object object);

    /**
     * 解码 --> Object
     */
    <T> T fromJson(String jsonString, Class<T> clazz);

    /**
     * 解码 --> 数组
     */
    <T> T fromJson(String jsonString, Type type);

}
