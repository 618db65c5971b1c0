/*
 * String helpers: an emptiness test and Base64 of UTF-8 bytes.
 */
package com.priladex.java.commonutil.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class StringUtil {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        // Whitespace is not trimmed, so a single space is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * UTF-8 字节的 Base64，不换行，可直接拼进 url
     */
    public static String getBase64(String str) {
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
