/*
 * Wraps a list of nearby-person records, each carrying position, profile and contact strings that
 * can only be read through getters. With no setters, any unset field stays null, and so does the
 * list itself.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 附近的人 Common/nearby: {status, list:[...]}。
 */
public class FujinWorker {
    /**
     * This is null, not empty, when unpopulated, so iterate only after a null check.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        /**
         * Latitude and longitude are stored as strings, so any map or distance calculation must
         * parse them and cope with blanks.
         */
        private String lat;
        private String lng;
        private String icon;
        private String identity;
        private String nickname;
        private String label;
        private String origin;
        private String twid;
        /**
         * The time is stored as raw text with no parsing, so its format is whatever the source
         * supplied.
         */
        private String time;
        private String phone;

        public String getId() {
            return id;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getIcon() {
            return icon;
        }

        public String getIdentity() {
            return identity;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLabel() {
            return label;
        }

        public String getOrigin() {
            return origin;
        }

        public String getTwid() {
            return twid;
        }

        public String getTime() {
            return time;
        }

        public String getPhone() {
            return phone;
        }
    }
}
