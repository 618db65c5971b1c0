/*
 * Holds a filled-in training need as mostly free-text strings plus one int difficulty code. Age
 * and duration are text, not numbers, so values like "1年" pass through unchanged.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;

/**
 * 已填写的培训需求（notice/getneed）
 */
public class NeedBean implements Serializable {
    /**
     * A String, so no numeric range check applies.
     */
    private String age;
    private String job;
    private String company;
    /**
     * 职业类别
     */
    private String industry;
    /**
     * 时长，如 "1年"
     */
    private String year;
    /**
     * 现有学历
     */
    private String now_edu;
    /**
     * 目标学历
     */
    private String aim_edu;
    /**
     * 难度 1 容易 2 困难，0 未填
     */
    private int diff_level;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * now_edu and aim_edu are independent strings; nothing checks one against the other.
     */
    public String getNow_edu() {
        return now_edu;
    }

    public void setNow_edu(String now_edu) {
        this.now_edu = now_edu;
    }

    public String getAim_edu() {
        return aim_edu;
    }

    public void setAim_edu(String aim_edu) {
        this.aim_edu = aim_edu;
    }

    public int getDiff_level() {
        return diff_level;
    }

    /**
     * A plain int: values other than 0, 1 and 2 are stored without complaint, and an unset field
     * reads as 0, the same as not filled.
     */
    public void setDiff_level(int diff_level) {
        this.diff_level = diff_level;
    }
}
