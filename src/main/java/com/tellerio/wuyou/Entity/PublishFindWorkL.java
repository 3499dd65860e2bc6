/*
 * Combines a posted-entry list and an edit record in one class, with the same layout as
 * PublishFindGongtou. It has a status, a msg, a list of entries (each an id, a zh_content and a
 * release time) and an info record. Only the info record differs, carrying a date range, a service
 * area, a twid pair, pay, welfare and contact strings. Fields a reply omits stay null, and status
 * stays 0.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 找活(工人发布) Common/refresh type 1: {status, msg, list:[...]}; 编辑 Workers/edit: {status, info:{...}}。
 */
public class PublishFindWorkL {
    private int status;
    private String msg;
    private InfoEntity info;
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String zh_content;
        private String releasetime;

        public String getId() {
            return id;
        }

        public String getZh_content() {
            return zh_content;
        }

        public String getReleasetime() {
            return releasetime;
        }
    }

    public static class InfoEntity {
        /**
         * begindate and enddate are raw strings, and nothing here checks that the start precedes
         * the end.
         */
        private String begindate;
        private String enddate;
        private String servicearea;
        private String twid;
        private String twid_id;
        /**
         * Pay is text, not a number, so any arithmetic needs parsing first.
         */
        private String payroll;
        private String welfare;
        private String username;
        private String phone;

        public String getBegindate() {
            return begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getServicearea() {
            return servicearea;
        }

        public String getTwid() {
            return twid;
        }

        public String getTwid_id() {
            return twid_id;
        }

        public String getPayroll() {
            return payroll;
        }

        public String getWelfare() {
            return welfare;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }
    }
}
