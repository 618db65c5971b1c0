/*
 * Integer keys that are set on posted messages so subscribers can tell which event arrived.
 */
package com.priladex.java.commonutil.eventbus;

public class EventBusKeys {
    /** 登录过期 */
    public static final int LOGINEXPIRED = 2;
    //刷新消息列表
    public static final int REFRESH_MSG_LIST = 3;
    //显示职业页面
    public static final int SHOW_ZHIYE = 4;
    //显示学历页面
    public static final int SHOW_XUELI = 5;
}
