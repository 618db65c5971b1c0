/*
 * One page of the notice list: list holds ListBean rows with an id, title, content and display
 * time, and page gives last_page for paging. MsgDetailBean has no id, so a row's id is the only
 * identifier of a notice in these classes.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表（notice/list）
 */
public class MsgListBean implements Serializable {
    /**
     * Null until set, which is a different case from an empty list.
     */
    private List<ListBean> list;
    /**
     * A nested PageBean, a separate type from the ones in GetStudentBean and GetTeacherBean.
     */
    private PageBean page;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class ListBean implements Serializable {
        /**
         * Primitive int: an unset id reads as 0.
         */
        private int id;
        private String title;
        private String content;
        /**
         * 显示用的时间
         */
        private String time_str;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

    /**
     * 分页信息
     */
    public static class PageBean implements Serializable {
        /**
         * 最后一页的页码
         */
        private int last_page;

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }
    }
}
