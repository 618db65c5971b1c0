/*
 * Splits each ResponseEntity into success, where status is 1, or failure with a message, and
 * routes stream errors to the same onFail hook. onFinish runs after every onNext and again on
 * completion or error. Subclasses must supply onSubscribeStart and onSuccess, while onFail and
 * onFinish do nothing unless overridden.
 */
package com.priladex.java.network.observers;

import android.text.TextUtils;

import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.exception.ResponseCodeUtils;
import com.priladex.java.network.exception.RxExceptionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseObserve<T> implements Observer<ResponseEntity<T>> {

    @Override
    public void onNext(ResponseEntity<T> responseEntity) {
        try {
            if (responseEntity.getStatus() == 1) {
                onSuccess(responseEntity);
            } else {
                // A code listed in the local table shows the table's text; any other shows the
                // server's msg field.
                String msg = ResponseCodeUtils.codeReturnMsg(responseEntity.getStatus());
                if (!TextUtils.isEmpty(msg)) {
                    onFail(msg);
                } else {
                    // A blank server msg falls back to a fixed text, so onFail never receives an
                    // empty string.
                    onFail(TextUtils.isEmpty(responseEntity.getMsg()) ? "请求异常，请查找问题" : responseEntity.getMsg());
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by subclass callbacks are only printed and never reach RxJava's
            // error path; the finally block still calls onFinish.
            e.printStackTrace();
        } finally {
            onFinish();
        }

    }

    @Override
    public void onError(Throwable e) {
        try {
            onFail(RxExceptionUtil.exceptionHandler(e));
            onComplete();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeStart(d);
    }

    public void onFail(String errMsg) {
    }

    public void onFinish() {
    }

    public abstract void onSubscribeStart(Disposable d);

    public abstract void onSuccess(ResponseEntity<T> responseEntity);
}
