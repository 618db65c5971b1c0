/*
 * One result type shared by the private, closed-deal and second-development customer lists, so
 * rows from all three have identical fields. Each DataBean row carries a name, contact fields, an
 * intention category, a level code and a level name, all as strings apart from the int id.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 私有库 / 成交库 / 二开库列表（customer/prilist, gettranlist, getseclist）
 */
public class FindPriListBean implements Serializable {
    /**
     * Null until set; an empty page and a missing list are different cases for anyone reading it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Primitive id, so an unset value reads as 0.
         */
        private int id;
        /**
         * 客户姓名
         */
        private String name;
        /**
         * mobile, weixin and qq are stored as given, with no format check.
         */
        private String mobile;
        /**
         * 意向类型
         */
        private String category;
        /**
         * 客户等级
         */
        private String level;
        /**
         * 等级名称
         */
        private String levelname;
        /**
         * Null until set, like every String field here.
         */
        private String weixin;
        private String qq;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }
    }
}
