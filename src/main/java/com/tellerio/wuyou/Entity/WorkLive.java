/*
 * Shared by the work-experience list and the experience-edit call: the list call fills list and
 * the edit call fills info, so the other one stays null. Dates and people counts are kept as
 * strings.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 工作经历 Workers/workExperienceList: {status, list:[...]}; 编辑 Workers/editJobs: {status, info:{...}}。
 */
public class WorkLive {
    private int status;
    /**
     * Present only in the edit response; used to pre-fill the form.
     */
    private InfoEntity info;
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * A list row with its id, used for edit requests, plus display text.
     */
    public static class ListEntity {
        private String id;
        private String zh_content;

        public String getId() {
            return id;
        }

        public String getZh_content() {
            return zh_content;
        }
    }

    /**
     * begindate and enddate are raw strings, so any check that the start comes before the end has
     * to parse them. totalpeople is numeric text.
     */
    public static class InfoEntity {
        private String address;
        private String begindate;
        private String enddate;
        private String totalpeople;
        private String twid;
        private String unitname;
        private String description;

        public String getAddress() {
            return address;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getTotalpeople() {
            return totalpeople;
        }

        public String getTwid() {
            return twid;
        }

        public String getUnitname() {
            return unitname;
        }

        public String getDescription() {
            return description;
        }
    }
}
