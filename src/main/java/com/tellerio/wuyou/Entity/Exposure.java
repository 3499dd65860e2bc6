/*
 * Holds a list of ListBean entries. Each entry has to_name and to_phone, a location, content, a
 * creation time, a list of icon strings and a nested pl list of PlBean entries.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 曝光列表 Find/exposure: {status, list:[{..., pl:[评论]}]}。
 */
public class Exposure {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String to_name;
        private String to_phone;
        private String location;
        private String content;
        private String createtime;
        /**
         * A list here, whereas Consult.ListBean keeps icon as one string and keeps its images in
         * problem_icon.
         */
        private List<String> icon;
        /**
         * Reads null when not filled, so check it before iterating.
         */
        private List<PlBean> pl;

        public String getId() {
            return id;
        }

        public String getTo_name() {
            return to_name;
        }

        public String getTo_phone() {
            return to_phone;
        }

        public String getLocation() {
            return location;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public List<String> getIcon() {
            return icon;
        }

        public List<PlBean> getPl() {
            return pl;
        }

        /**
         * Matches Consult.ListBean.PlBean field for field but is a separate type, so the two
         * cannot be used in place of each other.
         */
        public static class PlBean {
            private String id;
            private String to_name;
            private String name;
            private String content;

            public String getId() {
                return id;
            }

            public String getTo_name() {
                return to_name;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
