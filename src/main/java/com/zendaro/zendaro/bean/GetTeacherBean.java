/*
 * One page of consultant search results: list holds TeacherBean rows and page gives last_page for
 * paging. Each row carries a chat id, a name, an avatar and a title.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 找顾问列表（teacher/typelist）
 */
public class GetTeacherBean implements Serializable {
    /**
     * Null until set, which is a different case from an empty list.
     */
    private List<TeacherBean> list;
    /**
     * Its own nested PageBean type, not interchangeable with the same-named classes in
     * GetStudentBean and MsgListBean.
     */
    private PageBean page;

    public List<TeacherBean> getList() {
        return list;
    }

    public void setList(List<TeacherBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Same chat-entry fields as GetStudentBean.StudentBean, except that title replaces time and
     * industry; the two are separate types.
     */
    public static class TeacherBean implements Serializable {
        /**
         * 环信id，点击进入聊天
         */
        private String hx_uid;
        private String uname;
        private String avatar;
        /**
         * 职务职级
         */
        private String title;

        public String getHx_uid() {
            return hx_uid;
        }

        public void setHx_uid(String hx_uid) {
            this.hx_uid = hx_uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        /**
         * An unset last_page reads as 0.
         */
        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }
    }
}
