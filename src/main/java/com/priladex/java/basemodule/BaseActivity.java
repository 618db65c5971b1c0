/*
 * Base for every screen: onCreate sets the layout from getLayoutId and registers the activity with
 * ActivityManager. onDestroy undoes the registration, closes the loading dialog and disposes every
 * request added through addDisposable.
 */
package com.priladex.java.basemodule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.priladex.java.commonutil.activity.ActivityManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有页面的基类：onCreate 中按 getLayoutId() 设置布局并登记到 ActivityManager，
 * onDestroy 时移除登记、关闭加载框并取消本页面的所有请求。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created on the first showLoadingDialog call and reused afterwards, so repeated calls show
     * one dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Never replaced: once onDestroy disposes it, RxJava disposes any Disposable added later at
     * once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 页面布局
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses look their views up right after super.onCreate, so the layout is set here.
        setContentView(getLayoutId());
        ActivityManager.create(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog and the requests are closed before super.onDestroy, while the window still
        // exists, so no pending result reaches destroyed views.
        ActivityManager.destroy(this);
        closeLoadingDialog();
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * 保存请求，页面销毁时统一取消
     */
    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        // A finishing activity's window may be going away, and showing a dialog then can fail, so
        // the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘，不需要传入输入框：用当前焦点所在窗口
     */
    public void hideKeyboardNoView() {
        View view = getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view supplies the window token, so the keyboard
            // still hides.
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
