/*
 * Holds an HTTP error body as three mutable properties, error, message and code, each read and
 * written only through its getter and setter. Because code is an int, a body that never sets it
 * reads as 0.
 */
package com.zendaro.zendaro.network;

import java.io.Serializable;

/**
 * HTTP 错误返回体：message 提示信息，code 业务码（无 message 时按 code 查提示），error 错误说明
 */
public class ErrorBean implements Serializable {

    private String error;
    private String message;
    private int code;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
