/*
 * Tab index constants for the home screen's bottom tabs, numbered zero to three.
 */
package com.zendaro.zendaro;

/**
 * 首页中一些常用值
 */
public class ConstantValues {
    //首页 标识值
    public final static int FIND_INDEX = 0;
    public final static int SIGNUP_INDEX = 1;

    public final static int MESSAGE_INDEX = 2;

    public final static int ME_INDEX = 3;


}
