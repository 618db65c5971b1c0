/*
 * Hides getInstance only so that it returns this subclass; the page it loads is whatever url the
 * caller passes to urlArguments.
 */
package com.zendaro.zendaro.view.fragment;

/**
 * 发现页：与 WebviewFragment 相同的网页页面，加载 H5_FIND_INDEX
 */
public class WebviewFragmentFind extends WebviewFragment {

    public static WebviewFragmentFind getInstance(String url) {
        WebviewFragmentFind fragment = new WebviewFragmentFind();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }
}
