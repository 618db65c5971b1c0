/*
 * Extends BaseObserver to check connectivity when a subscription starts and, if asked, to show a
 * loading dialog while the request runs. Offline, it shows a toast, disposes the subscription and
 * lets BaseObserver report a network failure. Online, the dialog opened in onSubscribe is closed
 * by hidDialog on onError or onComplete.
 */
package com.priladex.java.network.observers;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;

public abstract class ProgressObserver<T> extends BaseObserver<T> {
    private ProgressDialog dialog;
    private Context mContext;
    private boolean mShowDialog;


    public ProgressObserver(Context context, Boolean showDialog) {
        mContext = context;
        mShowDialog = showDialog;
    }

    public ProgressObserver(Context context) {
        this(context, false);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (!isConnected(mContext)) {
            Toast.makeText(mContext, "未连接网络!!", Toast.LENGTH_SHORT).show();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            // Called after disposing, so BaseObserver sees a disposed subscription and invokes
            // onFailure with isNetWorkError set to true.
            super.onSubscribe(d);
        } else if (dialog == null && mShowDialog) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("正在加载中...");
            dialog.show();
        }

    }

    @Override
    public void onError(Throwable e) {
        hidDialog();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        hidDialog();
        super.onComplete();
    }

    public void hidDialog() {
        /*请求结束或出错后 关闭dialog*/
        if (dialog != null && mShowDialog) {
            dialog.dismiss();
        }
        // Cleared even when no dialog was shown, so the next onSubscribe can create a fresh one.
        dialog = null;
    }



    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        if (info == null) {
            return false;
        } else {
            return info.isAvailable();
        }
    }
}
