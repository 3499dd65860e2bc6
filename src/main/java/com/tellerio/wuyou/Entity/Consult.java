/*
 * Holds a list of ListBean entries. Each entry has poster fields, a creation time string, a list
 * of image strings in problem_icon and a nested list of PlBean entries in pl.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 咨询列表 Find/problem_list: {status, list:[{..., pl:[评论]}]}。
 */
public class Consult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String identity;
        private String icon;
        private String name;
        private String content;
        /**
         * Kept as plain text; this class does no date parsing.
         */
        private String createtime;
        private List<String> problem_icon;
        /**
         * Reads null when not filled, so check it before iterating.
         */
        private List<PlBean> pl;

        public String getId() {
            return id;
        }

        public String getIdentity() {
            return identity;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public List<String> getProblem_icon() {
            return problem_icon;
        }

        public List<PlBean> getPl() {
            return pl;
        }

        /**
         * Has the same four fields as Exposure.ListBean.PlBean but is a separate type, so neither
         * can be passed where the other is expected.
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
