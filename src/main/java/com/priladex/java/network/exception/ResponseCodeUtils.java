package com.priladex.java.network.exception;

/**
 * Class: 接口返回码工具
 */
public class ResponseCodeUtils {
    /**
     * Maps a server status code to a user-facing message. Any code not listed here, including
     * success codes, gives an empty string, so the caller can use the server's own message.
     */
    public static String codeReturnMsg(int code) {
        String msg = "";

        // Each branch is an independent equality check, so order does not matter. 404, 500 and 400
        // share one message.
        if (code == 4003) {
            msg = "验证码错误";
        } else if (code == 4001) {
            msg = "系统繁忙，请稍后重试";
        } else if (code == 4050) {
            msg = "验证码错误多次，请重新获取";
        } else if (code == 4051) {
            msg = "验证码已过期，请重新获取";
        } else if (code == 4052) {
            msg = "验证失败";
        } else if (code == 4053) {
            msg = "请输入验证码";
        } else if (code == 4070) {
            msg = "课堂数据异常";
        } else if (code == 4071) {
            msg = "手机号为空";
        } else if (code == 4072) {
            msg = "请输入新密码";
        } else if (code == 4073) {
            msg = "重置密码失败";
        } else if (code == 4074) {
            msg = "账号或密码错误";
        } else if (code == 4054) {
            msg = "登陆过期，请重新登陆";
        } else if (code == 2007) {
            msg = "账号不存在";
        } else if (code == 4075) {
            msg = "新密码不能和旧密码相同";
        } else if (code == 404) {
            msg = "忙碌中，请稍等～";
        } else if (code == 500) {
            msg = "忙碌中，请稍等～";
        } else if (code == 400) {
            msg = "忙碌中，请稍等～";
        }
        return msg;
    }
}
