/*
 * Hides the parent's getInstance only so that it returns this subclass, filling its arguments with
 * the inherited titleArguments helper.
 */
package com.zendaro.zendaro.view.fragment;

/**
 * 找顾问分类页「学历考证」：与 MessageFinteaFragment1 相同，显示分类标题
 */
public class MessageFinteaFragment2 extends MessageFinteaFragment1 {

    public static MessageFinteaFragment2 getInstance(String title) {
        MessageFinteaFragment2 fragment = new MessageFinteaFragment2();
        fragment.setArguments(titleArguments(title));
        return fragment;
    }
}
