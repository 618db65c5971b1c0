/*
 * Result of a phone-number swap: is_swap flags agreement and mobile holds the other side's number.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;

/**
 * 交换手机号结果（notice/swapmobile）
 */
public class SwapMobileBean implements Serializable {
    /**
     * 1 表示双方已同意交换
     */
    private int is_swap;
    /**
     * 对方手机号
     */
    private String mobile;

    /**
     * An unset is_swap reads as 0.
     */
    public int getIs_swap() {
        return is_swap;
    }

    public void setIs_swap(int is_swap) {
        this.is_swap = is_swap;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
