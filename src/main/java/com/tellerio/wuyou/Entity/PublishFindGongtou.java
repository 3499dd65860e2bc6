/*
 * Serves a published-post listing and an edit form through one class. list holds posted entries,
 * each with an id, a zh_content and a release time, while info holds the editable post fields.
 * status, which is 0 by default, and msg come with either reply. Whichever of list or info a reply
 * does not fill stays null.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 找工头(工人发布) Common/refresh type 2: {status, msg, list:[...]}; 编辑 Workers/editBaoGongHead: {status, info:{...}}。
 */
public class PublishFindGongtou {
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
        private String birthplace;
        private String servicearea;
        /**
         * twid and twid_id are kept side by side as two strings. Nothing here keeps them in step,
         * so code that changes one must change the other too.
         */
        private String twid;
        private String twid_id;
        private String payroll;
        private String welfare;
        private String username;
        private String phone;
        /**
         * Unlike PublishFindWorkL.InfoEntity, this record carries birthplace and other instead of
         * begin and end dates.
         */
        private String other;

        public String getBirthplace() {
            return birthplace;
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

        public String getOther() {
            return other;
        }
    }
}
