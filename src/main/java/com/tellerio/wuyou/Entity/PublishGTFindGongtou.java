/*
 * One class covers both the list of posts and the record used to edit a single post. List entries
 * hold an id, a content and a release time, and info holds eleven project strings. status reads 0,
 * and msg, list and info read null, whenever a reply omits them. Check only the part the current
 * reply is meant to fill.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 找工头/找工程 Common/refresh type 5: {status, msg, list:[...]}; 编辑 Contractors/posted_findforemanEdit: {status, info:{...}}。
 */
public class PublishGTFindGongtou {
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
        private String content;
        /**
         * List entries use content, not zh_content as in PublishFindGongtou, so code shared
         * between the two cannot call one getter for both.
         */
        private String releasetime;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getReleasetime() {
            return releasetime;
        }
    }

    public static class InfoEntity {
        private String birthplace;
        /**
         * projecttype and projecttype_id are stored separately, so keep them in step when building
         * an edit form from this record.
         */
        private String projecttype;
        private String projecttype_id;
        private String pricing_method_name;
        private String projectlocation;
        private String openinghour;
        private String duration;
        /**
         * Budget and duration are text, so numeric use requires parsing and handling of blank
         * values.
         */
        private String projectbudget;
        private String projectprofiles;
        private String contacts;
        private String contactnumber;

        public String getBirthplace() {
            return birthplace;
        }

        public String getProjecttype() {
            return projecttype;
        }

        public String getProjecttype_id() {
            return projecttype_id;
        }

        public String getPricing_method_name() {
            return pricing_method_name;
        }

        public String getProjectlocation() {
            return projectlocation;
        }

        public String getOpeninghour() {
            return openinghour;
        }

        public String getDuration() {
            return duration;
        }

        public String getProjectbudget() {
            return projectbudget;
        }

        public String getProjectprofiles() {
            return projectprofiles;
        }

        public String getContacts() {
            return contacts;
        }

        public String getContactnumber() {
            return contactnumber;
        }
    }
}
