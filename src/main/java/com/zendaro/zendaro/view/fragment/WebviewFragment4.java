/*
 * Hides WebviewFragment's getInstance only so that it returns this subclass, storing the url with
 * the inherited urlArguments helper.
 */
package com.zendaro.zendaro.view.fragment;

/**
 * 报名页「联合办学」：与 WebviewFragment 相同的网页页面
 */
public class WebviewFragment4 extends WebviewFragment {

    public static WebviewFragment4 getInstance(String url) {
        WebviewFragment4 fragment = new WebviewFragment4();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }
}
