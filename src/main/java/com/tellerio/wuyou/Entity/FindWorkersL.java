/*
 * Holds one page of worker search results as a list of per-worker records, each exposing its
 * values only through getters. No setters or constructors are declared, so every field keeps its
 * Java default (null, or 0 for the int) unless something fills it by reflection. Callers should
 * therefore expect getList() and any getter to return null.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 找工人列表 Contractors/findWorkers: {status, list:[...]}。
 */
public class FindWorkersL {
    /**
     * This is null rather than empty when the list was never populated, so check it before
     * iterating.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String icon;
        private String nickname;
        private String xinzi;
        private String workyear;
        private String twid;
        private String begindate;
        private String authentication;
        private String ketubbah;
        /**
         * Coordinates are kept as strings, so callers must parse them and handle blank or
         * malformed text themselves.
         */
        private String lng;
        private String lat;
        private String label;
        /**
         * This is the only int in the record, so an absent value reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        private int is_no;
        private String uid;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getXinzi() {
            return xinzi;
        }

        public String getWorkyear() {
            return workyear;
        }

        public String getTwid() {
            return twid;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getLabel() {
            return label;
        }

        public int getIs_no() {
            return is_no;
        }

        public String getUid() {
            return uid;
        }
    }
}
