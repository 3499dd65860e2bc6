/*
 * Uses one class both for a list of posted project-seeking entries and for the single record shown
 * when editing one. status defaults to 0, and list and info are each null when a reply does not
 * fill them. Unlike the other publish holders, this class has no msg field.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 班组找项目 Contractors/release_findprojectlist, Contractors/refresh: {status, list:[...]}; 编辑: {status, info:{...}}。
 */
public class PublishFindProject {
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
        private String id;
        private String content;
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
        private String twid;
        private String area;
        /**
         * Duty time is free text, and no parsing or range check happens here.
         */
        private String dutytime;
        private String contacts;
        /**
         * contacts and contactnumber are independent strings, and either may be null.
         */
        private String contactnumber;
        private String teamintroduction;

        public String getTwid() {
            return twid;
        }

        public String getArea() {
            return area;
        }

        public String getDutytime() {
            return dutytime;
        }

        public String getContacts() {
            return contacts;
        }

        public String getContactnumber() {
            return contactnumber;
        }

        public String getTeamintroduction() {
            return teamintroduction;
        }
    }
}
