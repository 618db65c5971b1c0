package com.priladex.java.basemodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有 Fragment 的基类：按 getLayoutId() 创建视图，视图放进页面之后调用 initView()。
 * 子类多通过 getActivity().findViewById 找控件，所以 initView 必须在视图加入父容器之后调用。
 */
public abstract class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 页面布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件和数据，每次创建视图调用一次
     */
    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment manager adds the view to its container before onViewCreated, so the
        // views are reachable through getActivity().findViewById here.
        initView();
    }

    @Override
    public void onDestroyView() {
        closeLoadingDialog();
        // A disposed CompositeDisposable refuses new ones, so a new view gets a fresh one.
        compositeDisposable.dispose();
        compositeDisposable = new CompositeDisposable();
        super.onDestroyView();
    }

    /**
     * 保存请求，视图销毁时统一取消
     */
    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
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
}
