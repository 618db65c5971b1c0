/*
 * Logs each request, its round-trip time, the response headers and the full response body to
 * Logcat. It then hands on a rebuilt response so that later readers can still consume the body.
 */
package com.priladex.java.network.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {
    private String TAG = "okhttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(TAG, "request:" + request.toString());
        // Logs only the value of the staUp header, which is null when the request does not carry
        // it.
        Log.e(TAG, "request:" + request.header("staUp"));
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();
        // The nanosecond difference is divided by 1e6 to give milliseconds, so 12,345,678 ns
        // prints as 12.3ms.
        Log.e(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        // contentType() may be null; ResponseBody.create accepts a null media type, and the
        // rebuilt body then has none.
        MediaType mediaType = response.body().contentType();
        // bytes() consumes the body, which can be read only once. The response is rebuilt from
        // the captured bytes (text would spoil images) with the original media type.
        byte[] content = response.body().bytes();
        // The log text is decoded as UTF-8 whatever charset the media type names; the returned
        // body keeps the raw bytes unchanged.
        Log.e(TAG, "response body:" + new String(content, UTF8));
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private void getParams(Request request) throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        Buffer requestBuffer = new Buffer();
        request.body().writeTo(requestBuffer);
        Charset charset = UTF8;
        MediaType contentType = request.body().contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        String jsonBody = requestBuffer.readString(charset);
        Log.e(TAG, "jsonBody:" + jsonBody);
        if (!TextUtils.isEmpty(jsonBody)) {
            map = new Gson().fromJson(jsonBody, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        }
        Log.e(TAG, map.toString());
    }
}
