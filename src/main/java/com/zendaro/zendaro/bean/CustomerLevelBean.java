/*
 * Plain key/value holder for one customer level; both strings stay null until set, and nothing
 * here validates them.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;

/**
 * 客户等级（customer/getcustomerlevel 的一项）
 */
public class CustomerLevelBean implements Serializable {
    /**
     * 等级代码，作为筛选条件传给列表接口
     */
    private String key;
    /**
     * 等级名称
     */
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
