/*
 * Hides the parent's getInstance only so that it returns this subclass, filling its arguments with
 * the inherited titleArguments helper.
 */
package com.zendaro.zendaro.view.fragment;

/**
 * 找顾问分类页「职业技能」：与 MessageFinteaFragment1 相同，显示分类标题
 */
public class MessageFinteaFragment3 extends MessageFinteaFragment1 {

    public static MessageFinteaFragment3 getInstance(String title) {
        MessageFinteaFragment3 fragment = new MessageFinteaFragment3();
        fragment.setArguments(titleArguments(title));
        return fragment;
    }
}
