/*
 * Generic wrapper for every API response: status and msg keep one shape while T gives data its
 * per-endpoint type. Serializing it fails if data holds a value that is not serializable.
 */
package com.priladex.java.network;

import java.io.Serializable;

/**
 * 接口统一返回结构：status 状态码，msg 提示信息，data 数据
 */
public class ResponseEntity<T> implements Serializable {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
