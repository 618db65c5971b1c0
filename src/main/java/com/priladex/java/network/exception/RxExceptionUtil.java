/*
 * Turns request failures into user-facing Chinese messages chosen by exception type, and
 * separately tells whether a failure is a connection problem.
 */
package com.priladex.java.network.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * Class: 请求异常转成提示文字
 */
public class RxExceptionUtil {

    /**
     * 异常对应的提示文字
     */
    public static String exceptionHandler(Throwable e) {
        // Checks run in order and the first match wins; any type not listed, including a null e,
        // falls through to the unknown-error text.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络不可用，请检查网络连接";
        } else if (e instanceof SocketTimeoutException) {
            return "请求网络超时";
        } else if (e instanceof HttpException) {
            return convertStatusCode((HttpException) e);
        } else if (e instanceof JsonParseException || e instanceof ParseException
                || e instanceof com.alibaba.fastjson.JSONException) {
            return "数据解析错误";
        }
        return "未知错误";
    }

    /**
     * 是否为网络连接类异常（无网络、连不上、超时）
     */
    public static boolean isConnectionError(Throwable e) {
        // Matches exactly the types of the first two branches of exceptionHandler.
        return e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof SocketTimeoutException;
    }

    private static String convertStatusCode(HttpException httpException) {
        int code = httpException.code();
        // Any 5xx code is caught first: 502 gives the server-error text, while 401 matches no
        // branch and gives 网络错误(401).
        if (code >= 500) {
            return "服务器处理请求出错";
        } else if (code == 404) {
            return "服务器无法找到所请求的资源";
        } else if (code == 403) {
            return "请求被服务器拒绝";
        } else if (code == 307) {
            return "请求被重定向到其他页面";
        }
        return "网络错误(" + code + ")";
    }
}
