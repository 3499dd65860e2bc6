/*
 * Reads the job detail response; callers use list element 0. The entry combines poster data,
 * coordinates, pay and address text, a welfare list with icons, an int enrolment flag and refund
 * fields.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 招工详情 Workers/findworkDtail: {status, list:[详情]}(取 list[0])。
 */
public class ZhaohuoDetail {
    private int status;
    /**
     * Must be checked for null or empty before reading element 0.
     */
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * lng and lat are strings, so they need parsing before any map or distance use.
     */
    public static class ListEntity {
        private String id;
        private String icon;
        private String identity;
        private String lng;
        private String lat;
        private String authentication;
        private String ketubbah;
        private String payroll;
        private String paddress;
        private String wclass;
        private String twidNum;
        private String linkmen;
        private String phone;
        private String begindate;
        private String description;
        /**
         * The only int field in this entry; a missing key parses as 0.
         */
        private int baoming;
        /**
         * Refund amount and its description arrive as two separate strings.
         */
        private String return_money;
        private String uid;
        private String return_money_description;
        /**
         * Unlike the id and dname lists elsewhere, each welfare item here carries an icon address;
         * may be null or empty.
         */
        private List<WelfareEntity> welfare;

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

        public String getPayroll() {
            return payroll;
        }

        public String getPaddress() {
            return paddress;
        }

        public String getWclass() {
            return wclass;
        }

        public String getTwidNum() {
            return twidNum;
        }

        public String getLinkmen() {
            return linkmen;
        }

        public String getPhone() {
            return phone;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getDescription() {
            return description;
        }

        public int getBaoming() {
            return baoming;
        }

        public String getReturn_money() {
            return return_money;
        }

        public String getUid() {
            return uid;
        }

        public String getReturn_money_description() {
            return return_money_description;
        }

        public List<WelfareEntity> getWelfare() {
            return welfare;
        }

        /**
         * A welfare tag with its display name and icon address.
         */
        public static class WelfareEntity {
            private String dname;
            private String icon;

            public String getDname() {
                return dname;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
