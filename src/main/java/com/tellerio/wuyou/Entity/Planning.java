/*
 * Serves two replies with one class: a list of planning entries and a single info record, and each
 * reply fills only its own part. Whichever part a reply does not fill stays null. Read getList()
 * or getInfo() according to the reply at hand.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 规划 Workers/planningList: {status, list:[...]}; 编辑 Workers/appointmentPlanningEdit: {status, info:{...}}。
 */
public class Planning {
    private int status;
    private List<ListEntity> list;
    private InfoEntity info;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public static class ListEntity {
        /**
         * Each entry has its own String status, separate from the outer int status. The two have
         * different types and must not be compared directly.
         */
        private String status;
        private String id;
        private String content;
        private String releasetime;
        /**
         * days is the only int in an entry, so a missing value reads as 0.
         */
        private int days;
        private String planning_id;

        public String getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public int getDays() {
            return days;
        }

        public String getPlanning_id() {
            return planning_id;
        }
    }

    public static class InfoEntity {
        /**
         * The start and end dates are plain strings, so ordering or range checks need parsing
         * first.
         */
        private String begindate;
        private String enddate;
        private String servicearea;
        private String program_matters;
        private String other;

        public String getBegindate() {
            return begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getServicearea() {
            return servicearea;
        }

        public String getProgram_matters() {
            return program_matters;
        }

        public String getOther() {
            return other;
        }
    }
}
