/*
 * Shared string keys and paths: log folder names, a host list, field keys for custom-message and
 * system-message payloads, and tags that name custom message kinds.
 */
package com.zendaro.zendaro.network;

public interface Constants {
    /**
     * A nested path under APP_ROOT_PATH, with leading and trailing slashes so a file name can be
     * appended directly.
     */
    String APP_ERROR_LOG = "/DS/log/";
    String APP_ROOT_PATH = "DS";
    String[] HOST_NAME_ARRAY = {"api.host.example"};

    String MESSAGE_ATTR_IS_CUSTOM_NEW ="popCustomCard";

    String SYSTEM_HINT = "systemhint";
    String TYPE = "type";
    String RESULT = "result";
    String PHONE = "phone";
    String USER_NAME = "username";
    String AGE = "age";
    String YEAR = "year";
    String NOW_EDU = "now_edu";
    String AIM_EDU = "aim_edu";
    String DIFF_LEVEL = "diff_level";
    String TIME = "time";

    String SYSTEM_MESSAGE_FROM = "from";
    String SYSTEM_MESSAGE_REASON = "reason";
    String SYSTEM_MESSAGE_STATUS = "status";

    String COMPANY = "company";
    String JOB = "job";
    String INDUSTRY = "industry";
    /**
     * 插入系统消息 自定义消息
     */
    String INSERT_SYSTEM_MESSAGE_CUSTOM_MSG = "insertSystemMessage_customMsg";
    /**
     * 更改手机回调 自定义消息
     */
    String CHANGE_PHONE_CUSTOM_MSG = "changePhoneAgree_customMsg";
    /**
     * 需求信息卡片 自定义消息
     */
    String DEMAND_INFO_CARD_CUSTOM_MSG = "demandInfoCard_customMsg";
}
