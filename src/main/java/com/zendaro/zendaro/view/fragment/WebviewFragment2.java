/*
 * Hides WebviewFragment's getInstance only so that it returns this subclass, storing the url with
 * the inherited urlArguments helper.
 */
package com.zendaro.zendaro.view.fragment;

/**
 * 报名页「学历证」：与 WebviewFragment 相同的网页页面
 */
public class WebviewFragment2 extends WebviewFragment {

    public static WebviewFragment2 getInstance(String url) {
        WebviewFragment2 fragment = new WebviewFragment2();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }
}
