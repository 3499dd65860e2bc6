/*
 * Wraps a list of ListBean entries. Each entry is a flat set of String fields that can only be
 * read through getters; with no setters, any field never filled reads as null, and so does the
 * list itself.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 直招列表 owner/recruitment_list: {status, list:[...]}。
 */
public class Advertise {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String xinzi;
        private String name;
        private String address;
        private String twid;
        private String str;
        private String uid;
        /**
         * Kept as a String, like uid and twid, so any flag or number meaning has to be parsed by
         * the code that reads it.
         */
        private String is_fanqian;

        public String getIcon() {
            return icon;
        }

        public String getXinzi() {
            return xinzi;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTwid() {
            return twid;
        }

        public String getStr() {
            return str;
        }

        public String getUid() {
            return uid;
        }

        public String getIs_fanqian() {
            return is_fanqian;
        }
    }
}
