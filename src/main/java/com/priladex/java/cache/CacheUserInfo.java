/*
 * Lazily created singleton that reads and writes the logged-in user through SPHelper, storing the
 * user bean as JSON, a separate login flag and the user's crm id. Login state comes only from the
 * flag, so isLogin and the stored bean are set and cleared as separate entries.
 */
package com.priladex.java.cache;

import com.priladex.java.cache.bean.UserInfoBean;

public class CacheUserInfo {

    private static CacheUserInfo instance;

    public static CacheUserInfo getInstance() {
        if (instance == null) {
            synchronized (CacheUserInfo.class) {
                if (instance == null) {
                    instance = new CacheUserInfo();
                }
            }
        }

        return instance;
    }

    public UserInfoBean getsUserInfo() {
        return SPHelper.getBean(SPKeys.USER_INFO, UserInfoBean.class);
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        SPHelper.putBoolean("isLogin", true);
        SPHelper.putBean(SPKeys.USER_INFO, userInfo);
        SPHelper.putInt(SPKeys.CRM_USER_ID, userInfo.getUser().getCrm_user_id());
    }

    /**
     * 获取token
     *
     * @return token
     */
    public String getToken() {
        // Each call to getsUserInfo reads and parses the stored JSON again; with no stored user
        // the result is SPKeys.EMPTY.
        return getsUserInfo() != null ? getsUserInfo().getToken() : SPKeys.EMPTY;
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        return SPHelper.getBoolean("isLogin", false);
    }

    /**
     * @return 当前用户id
     */
    public int getId() {
        // -1 stands for no stored user.
        return getsUserInfo() != null ? getsUserInfo().getUser().getId() : -1;
    }

    /**
     * 获取登陆后的环信uid
     */
    public String getHxUid() {
        return getsUserInfo() != null ? getsUserInfo().getUser().getHx_uid() : "";
    }

    /**
     * 清空所有的缓存信息
     */
    public void clean() {
        SPHelper.putBoolean("isLogin", false);
        // commit writes synchronously, unlike the apply calls SPHelper uses for its writes.
        SPHelper.getPrefs().edit().remove(SPKeys.USER_INFO).commit();
    }

}
