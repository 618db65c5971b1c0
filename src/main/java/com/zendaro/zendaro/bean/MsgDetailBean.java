/*
 * Holds a single notice's title, content and display time, all as plain strings that stay null
 * until set; nothing is parsed.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;

/**
 * 通知详情（notice/detail）
 */
public class MsgDetailBean implements Serializable {
    private String title;
    /**
     * Stored as received; any markup in it is not stripped here.
     */
    private String content;
    /**
     * 显示用的时间
     */
    private String time_str;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }
}
