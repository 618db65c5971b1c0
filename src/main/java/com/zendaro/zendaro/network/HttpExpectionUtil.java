/*
 * Turns a failed request's Throwable into one message string. For HTTP errors with status 400 or
 * more, it reads the error body as JSON into ErrorBean and uses its message, or text looked up
 * from its code. In other cases it falls back to the throwable's own message.
 */
package com.zendaro.zendaro.network;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.HttpException;

public class HttpExpectionUtil {

    public static String handThrow(Throwable e) {
        String errorMsg = "";
        // A null throwable yields the empty string rather than null.
        if (e == null) {
            return "";
        }
        HttpException httpException = null;
        try {
            if (e instanceof HttpException) {
                httpException = (HttpException) e;
            }
        } catch (Exception ex) {
            return e.getMessage();
        }
        if (httpException != null && httpException.code() >= 400) {
            ResponseBody errorDetails = httpException.response().errorBody();
            if (errorDetails != null) {
                BufferedSource source = errorDetails.source();
                try {
                    // Pulls the whole body into the source's buffer so it can be read below; a
                    // read failure is only logged, and whatever was buffered is used.
                    source.request(Long.MAX_VALUE);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                Buffer buffer = source.buffer();
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = errorDetails.contentType();
                if (contentType != null) {
                    try {
                        // Uses the charset named in the Content-Type header, keeping UTF-8 when
                        // none is named or the named one is unsupported.
                        charset = contentType.charset(charset);
                    } catch (UnsupportedCharsetException ex) {
                        ex.printStackTrace();
                    }
                }
                // Reads from a clone, so the body's own buffer is left unconsumed.
                String bodyString = buffer.clone().readString(charset);
                try {
                    ErrorBean errorBean = new Gson().fromJson(bodyString, ErrorBean.class);
                    errorBean.getError();
                    if (TextUtils.isEmpty("")) {
                        errorMsg = errorBean.getMessage();
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        // When the body has no message, ResponseCodeUtils maps the body's code to
                        // text.
                        errorMsg = ResponseCodeUtils.INSTANCE.codeReturnMsg(errorBean.getCode());
                    }
                } catch (Exception ex) {
                    // Malformed JSON, or an empty body that Gson turns into null, lands here; e.g.
                    // status 500 gives "HttpErrorCode500errorMsg" followed by the throwable's
                    // message.
                    errorMsg = "HttpErrorCode" + httpException.code() + "errorMsg" + e.getMessage();
                }
            } else {
                errorMsg = "HttpErrorCode" + httpException.code() + "errorMsg" + e.getMessage();
            }
        } else if(httpException != null) {
            errorMsg = e.getMessage();
        }
        // Timeouts are not an HttpException, so they reach this point with an empty message and
        // take their own.
        if (e instanceof SocketTimeoutException) {
            errorMsg = e.getMessage();
        }
        // Non-HTTP throwables end here with an empty errorMsg and return getMessage(), which may
        // be null.
        return TextUtils.isEmpty(errorMsg) ? e.getMessage() : errorMsg;
    }
}
