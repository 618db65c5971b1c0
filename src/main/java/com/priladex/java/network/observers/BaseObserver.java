package com.priladex.java.network.observers;

import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.exception.RxExceptionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

/**
 * Class: 简单说明服务器返回
 */
public abstract class BaseObserver<T> implements Observer<ResponseEntity<T>> {
    private static final String TAG = BaseObserver.class.getSimpleName();
    public Disposable disposable;

    /**
     * Class: 服务器返回状态处理
     */
    @Override
    public void onNext(ResponseEntity<T> responseEntity) {
        // Only status 200 counts as success. Any other status passes the server message with no
        // throwable and isNetWorkError false.
        if (responseEntity.getStatus() == 200){
            onSuccess(responseEntity.getData());
        }else {
            onFailure(null, responseEntity.getMsg(),false);
        }
    }

    /**
     * Class: 接口请求异常
     */
    @Override
    public void onError(Throwable e) {
        // Disposes before reporting, so no further events reach this observer.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // isNetWorkError comes from RxExceptionUtil.isConnectionError, letting callers tell
        // connectivity failures from other errors.
        onFailure(e, RxExceptionUtil.exceptionHandler(e),RxExceptionUtil.isConnectionError(e));

    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // A subscription that is already disposed (ProgressObserver does so offline) is reported
        // as a network failure.
        if (d.isDisposed()) onFailure(new UnknownHostException(), RxExceptionUtil.exceptionHandler(new UnknownHostException()),true);
    }

    /**
     * Class: 网络请求失败
     */
    public abstract void onFailure(Throwable e, String errorMsg,boolean isNetWorkError);

    /**
     * Class: 网络请求成功
     */
    public abstract void onSuccess(T t);


}
