/*
 * One page of student search results: list holds the students, and page carries last_page, the
 * highest page number. Paging can stop once the requested page reaches that number: with last_page
 * 3, pages 1 to 3 exist and page 4 would be past the end.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 找学生列表（notice/getstudents）
 */
public class GetStudentBean implements Serializable {
    /**
     * Null until set, which is a different case from an empty page.
     */
    private List<StudentBean> list;
    /**
     * This PageBean is nested here, so it is a separate type from the PageBean classes in
     * GetTeacherBean and MsgListBean even though the fields match.
     */
    private PageBean page;

    public List<StudentBean> getList() {
        return list;
    }

    public void setList(List<StudentBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * time is kept as display text and never parsed, so sorting by it would compare strings.
     */
    public static class StudentBean implements Serializable {
        /**
         * 环信id，点击进入聊天
         */
        private String hx_uid;
        private String uname;
        private String avatar;
        private String time;
        private String industry;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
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
