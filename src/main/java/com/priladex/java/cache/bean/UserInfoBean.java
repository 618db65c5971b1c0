/*
 * Holds the login result in three parts: token, a UserBean with profile and chat account fields,
 * and a RoleBean that says which role list applies. Each nested class also implements
 * Serializable, because serializing UserInfoBean writes the whole object graph and fails on any
 * member that is not serializable. The classes only store values; the selrole and roletype rules
 * described in their field comments are not applied anywhere in these classes.
 */
package com.priladex.java.cache.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录接口返回的用户信息：token、用户资料 user 和角色 role。
 * Kept in preferences as JSON, so every nested class has a no-arg constructor and setters.
 */
public class UserInfoBean implements Serializable {

    private String token;
    /**
     * Stays null until setUser is called, so reading getUser().getId() on a bean without a user
     * throws NullPointerException.
     */
    private UserBean user;
    private RoleBean role;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public static class UserBean implements Serializable {
        /**
         * Primitive int, so an id that was never set reads as 0, the same as a real id of 0.
         */
        private int id;
        /**
         * 环信用户id
         */
        private String hx_uid;
        /**
         * 环信密码，服务器按用户下发
         */
        private String hx_pwd;
        /**
         * 真实姓名
         */
        private String rname;
        /**
         * 用户名
         */
        private String uname;
        private String avatar;
        private String mobile;
        /**
         * CRM 用户id，0 表示没有
         */
        private int crm_user_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHx_uid() {
            return hx_uid;
        }

        public void setHx_uid(String hx_uid) {
            this.hx_uid = hx_uid;
        }

        public String getHx_pwd() {
            return hx_pwd;
        }

        public void setHx_pwd(String hx_pwd) {
            this.hx_pwd = hx_pwd;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getCrm_user_id() {
            return crm_user_id;
        }

        public void setCrm_user_id(int crm_user_id) {
            this.crm_user_id = crm_user_id;
        }
    }

    /**
     * Two values pick the active role. With roletype 2 and selrole 0, the id meant is the first
     * entry of selrole_list. With roletype 1 and selrole 7, sysrole_list applies and 7 is taken as
     * it is. None of this is computed here; the getters return raw values.
     */
    public static class RoleBean implements Serializable {
        /**
         * 选中的角色id，0 表示未选，此时取列表第一项
         */
        private int selrole;
        /**
         * 2 取 selrole_list，其他取 sysrole_list
         */
        private int roletype;
        /**
         * Both lists stay null until set, and an empty list with selrole 0 leaves no first item to
         * fall back to.
         */
        private List<SelroleListBean> selrole_list;
        private List<SysroleListBean> sysrole_list;

        public int getSelrole() {
            return selrole;
        }

        public void setSelrole(int selrole) {
            this.selrole = selrole;
        }

        public int getRoletype() {
            return roletype;
        }

        public void setRoletype(int roletype) {
            this.roletype = roletype;
        }

        public List<SelroleListBean> getSelrole_list() {
            return selrole_list;
        }

        public void setSelrole_list(List<SelroleListBean> selrole_list) {
            this.selrole_list = selrole_list;
        }

        public List<SysroleListBean> getSysrole_list() {
            return sysrole_list;
        }

        public void setSysrole_list(List<SysroleListBean> sysrole_list) {
            this.sysrole_list = sysrole_list;
        }
    }

    /**
     * SelroleListBean and SysroleListBean have the same shape but are distinct types, so a list of
     * one cannot be assigned to a field of the other.
     */
    public static class SelroleListBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class SysroleListBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
