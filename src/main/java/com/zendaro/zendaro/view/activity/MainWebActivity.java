/*
 * Shows one web page below a back button and a title. Callers start it through
 * startMainWebActivity, which packs the url and title into intent extras. onCreate reads both
 * back, sets the title, prepares the WebView and loads the url. setUpWebView is static so other
 * screens, such as WebviewFragment, set up their WebViews the same way. It runs before loadUrl so
 * the client and the bridge are in place when the page starts.
 */
package com.zendaro.zendaro.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.utils.MyJavascriptInterface;
import com.priladex.java.basemodule.BaseActivity;

/**
 * 通用网页页面：标题栏（返回、标题）加一个 WebView，页面可通过 JS 调用 MyJavascriptInterface
 */
public class MainWebActivity extends BaseActivity {

    /**
     * 网页里调用 App 方法用的对象名，如 window.android.getToken()
     */
    public static final String JS_BRIDGE_NAME = "android";

    /**
     * The same keys are used for writing the extras and for reading them back in onCreate.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void startMainWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, MainWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTitle = findViewById(R.id.tv_web_title);
        WebView webView = findViewById(R.id.web_view);
        // Back only finishes the activity; it does not walk back through the WebView's history.
        findViewById(R.id.tv_web_back).setOnClickListener(v -> finish());

        // If the extra is missing, getStringExtra returns null and the title shows empty.
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setUpWebView(webView, new MyJavascriptInterface(this));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * 打开 JavaScript、挂上 JS 接口，页面内跳转留在 WebView 中。网页 Fragment 共用。
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public static void setUpWebView(WebView webView, MyJavascriptInterface bridge) {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient is enough to keep link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
    }
}
