/*
 * Logs each call in two blocks under the OkHttp tag. The first is the outgoing request, with its
 * body decoded by the content-type charset. The second is the response with status, URL, elapsed
 * milliseconds, headers and a peeked body. A failure during the call is logged and rethrown
 * unchanged.
 */
package com.priladex.java.network.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 网络拦截器：打印实际发出的请求（方法、地址、请求头、请求体）和返回（状态码、耗时、返回头、返回体）。
 * The response body is read through peekBody, so callers still receive the whole body.
 */
public class PlusHttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * 最多打印的返回体字节数
     */
    private static final long MAX_BODY = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        sb.append(request.headers());
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            // Writes the body into a local Buffer that only the log reads.
            body.writeTo(buffer);
            sb.append(buffer.readString(charsetOf(body.contentType()))).append('\n');
        }
        sb.append("--> END ").append(request.method());
        Log.d(TAG, sb.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        // Converts nanoseconds to whole milliseconds by truncation: 2,700,000 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000;

        sb.setLength(0);
        sb.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)").append('\n');
        sb.append(response.headers());
        if (response.body() != null) {
            // peekBody copies at most MAX_BODY bytes, so a 3 MB body logs only its first 1 MB.
            sb.append(response.peekBody(MAX_BODY).string()).append('\n');
        }
        sb.append("<-- END HTTP");
        Log.d(TAG, sb.toString());
        return response;
    }

    private static Charset charsetOf(MediaType contentType) {
        // contentType.charset(UTF8) falls back to UTF-8 when there is no charset parameter, and a
        // missing content type also gives UTF-8.
        return contentType != null ? contentType.charset(UTF8) : UTF8;
    }
}
