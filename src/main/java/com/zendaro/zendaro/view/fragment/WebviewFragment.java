package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.utils.MyJavascriptInterface;
import com.zendaro.zendaro.view.activity.MainWebActivity;
import com.priladex.java.basemodule.BaseFragment;

/**
 * 网页页面：WebView 加载参数中的 url，挂上 JS 接口。
 * Several of these live in one activity at once, so the WebView is looked up in this fragment's
 * own view, not through the activity.
 */
public class WebviewFragment extends BaseFragment {

    static final String ARG_URL = "url";

    public static WebviewFragment getInstance(String url) {
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }

    static Bundle urlArguments(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView() {
        WebView webView = getView().findViewById(R.id.web_view);
        MainWebActivity.setUpWebView(webView, new MyJavascriptInterface(getActivity()));
        if (getArguments() != null) {
            webView.loadUrl(getArguments().getString(ARG_URL));
        }
    }
}
