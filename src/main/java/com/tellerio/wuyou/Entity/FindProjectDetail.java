/*
 * Wraps an int status and one flat InfoEntity describing a project: location, budget, type,
 * schedule, contact and poster fields, all stored as Strings. It carries every field of
 * FindWorkL.ListEntity under the same names, so a list row and its detail share id, projecttype,
 * projectbudget, projectlocation, openinghour, identity and label.
 */
package com.tellerio.wuyou.Entity;

/**
 * 工程详情 Contractors/findProjectDtail: {status, info:{...}}。
 */
public class FindProjectDetail {
    private int status;
    /**
     * A single object here, unlike the info lists in FindGongtouL and FindWorkerDetail.
     */
    private InfoEntity info;

    public int getStatus() {
        return status;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String id;
        private String icon;
        private String identity;
        /**
         * Stored as Strings, so they need parsing before any use as coordinates.
         */
        private String lng;
        private String lat;
        private String authentication;
        private String ketubbah;
        private String label;
        private String pricing_method_name;
        private String projecttype;
        private String projectlocation;
        /**
         * Text, not a number, so summing or sorting by budget requires parsing first.
         */
        private String projectbudget;
        private String projectprofiles;
        private String contacts;
        private String contactnumber;
        private String birthplace;
        /**
         * openinghour and duration are both kept as text; this class does no date or time
         * handling.
         */
        private String openinghour;
        private String duration;
        private String uid;
        private String mark;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getIdentity() {
            return identity;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getLabel() {
            return label;
        }

        public String getPricing_method_name() {
            return pricing_method_name;
        }

        public String getProjecttype() {
            return projecttype;
        }

        public String getProjectlocation() {
            return projectlocation;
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

        public String getBirthplace() {
            return birthplace;
        }

        public String getOpeninghour() {
            return openinghour;
        }

        public String getDuration() {
            return duration;
        }

        public String getUid() {
            return uid;
        }

        public String getMark() {
            return mark;
        }
    }
}
