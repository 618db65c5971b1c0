/*
 * Preference file name and key names shared by SPHelper and CacheUserInfo; EMPTY is the token
 * CacheUserInfo returns without a stored user.
 */
package com.priladex.java.cache;

/**
 * @Description: SP全局Keys
 */
public interface SPKeys {

    String FILE_NAME = "pyb_share";

    String EMPTY = "";

    /**
     * 当前用户
     */
    String USER_INFO = "user_info";

    /**
     * 用户临时 token
     */
    String TOKEN = "token";
    /**
     * 当前用户id
     */
    String ID = "id";

    String CRM_USER_ID = "crm_user_id";
    /**
     * 环信的登录用户id
     */
    String HX_UID = "hx_uid";
}
