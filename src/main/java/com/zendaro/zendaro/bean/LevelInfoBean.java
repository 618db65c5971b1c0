/*
 * Two-level filter tree: each category holds its levels in to, and both layers carry a local
 * select flag. The flags are independent, so selecting a category changes none of its levels and
 * the reverse.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选类别（customer/getcategorylist 的一项）及其层次
 */
public class LevelInfoBean implements Serializable {
    /**
     * The category id is a String while a level id is an int, so the two are never compared
     * directly.
     */
    private String id;
    private String name;
    /**
     * 该类别下的层次
     */
    private List<LearnlevelBean> to;
    /**
     * 本地选中状态，不来自接口
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LearnlevelBean> getTo() {
        return to;
    }

    public void setTo(List<LearnlevelBean> to) {
        this.to = to;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Flags start false, so a freshly built list has nothing selected until this setter runs.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class LearnlevelBean implements Serializable {
        private int id;
        private String title;
        /**
         * 本地选中状态，不来自接口
         */
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
