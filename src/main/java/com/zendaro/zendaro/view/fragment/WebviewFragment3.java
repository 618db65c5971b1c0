/*
 * Hides WebviewFragment's getInstance only so that it returns this subclass, storing the url with
 * the inherited urlArguments helper.
 */
package com.zendaro.zendaro.view.fragment;

/**
 * 报名页「职业技能」：与 WebviewFragment 相同的网页页面
 */
public class WebviewFragment3 extends WebviewFragment {

    public static WebviewFragment3 getInstance(String url) {
        WebviewFragment3 fragment = new WebviewFragment3();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }
}
