/*
 * Holds one page of grab-order entries as a list of DataBean items, each with an id, an intention
 * category and a phone.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抢单列表（customer/list）
 */
public class FindListBean implements Serializable {
    /**
     * Null until set, so a missing list is a different case from an empty one.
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
         * Primitive int, so a missing id reads as 0.
         */
        private int id;
        /**
         * 意向类型
         */
        private String category;
        /**
         * Kept as text, so leading zeros and symbols survive.
         */
        private String phone;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
