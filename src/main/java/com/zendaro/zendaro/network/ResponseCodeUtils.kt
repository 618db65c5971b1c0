/*
 * Maps numeric server response codes to Chinese user-facing messages through one stateless
 * function. Codes 4054 and 2007 also post a login-expired event on the shared event bus as a side
 * effect of the lookup.
 */
package com.zendaro.zendaro.network

import com.priladex.java.commonutil.eventbus.EventBusKeys
import com.priladex.java.commonutil.eventbus.EventBusUtils

object ResponseCodeUtils {

    /**
     * Checks the code against each constant in turn and returns the first matching message.
     * Unmatched codes, such as 200, yield an empty string, so an empty result means there is no
     * message to show.
     */
    fun codeReturnMsg(code: Int): String {
        // The HTTP-style codes 400, 404 and 500 share one generic busy message, so code 500
        // returns 忙碌中，请稍等～.
        return if (code == 4003) {
            "验证码错误"
        } else if (code == 4001) {
            "系统繁忙，请稍后重试"
        } else if (code == 4050) {
            "验证码错误多次，请重新获取"
        } else if (code == 4051) {
            "验证码已过期，请重新获取"
        } else if (code == 4052) {
            "验证失败"
        } else if (code == 4053) {
            "请输入验证码"
        } else if (code == 4070) {
            "课堂数据异常"
        } else if (code == 4071) {
            "手机号为空"
        } else if (code == 4072) {
            "请输入新密码"
        } else if (code == 4073) {
            "重置密码失败"
        } else if (code == 4074) {
            "账号或密码错误"
        } else if (code == 4054) {
            // This also posts LOGINEXPIRED on the event bus, as code 2007 does, so calling it only
            // for the text still fires that event.
            EventBusUtils.post(EventBusKeys.LOGINEXPIRED)
            "登陆过期，请重新登陆"
        } else if (code == 2007) {
            EventBusUtils.post(EventBusKeys.LOGINEXPIRED)
            "账号不存在"
        } else if (code == 4075) {
            "新密码不能和旧密码相同"
        } else if (code == 404 || code == 500 || code == 400) {
            "忙碌中，请稍等～"
        } else {
            ""
        }
    }

}
