/*
 * Holds a list of project rows. Each of the row's seven String fields also appears under the same
 * name in FindProjectDetail.InfoEntity, so a row's values can be matched against its detail.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 找工程列表 Contractors/findProjectList: {status, list:[...]}。
 */
public class FindWorkL {
    /**
     * Reads null when not filled, so check it before iterating.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String openinghour;
        private String projecttype;
        private String projectbudget;
        private String identity;
        private String projectlocation;
        private String label;

        public String getId() {
            return id;
        }

        public String getOpeninghour() {
            return openinghour;
        }

        public String getProjecttype() {
            return projecttype;
        }

        public String getProjectbudget() {
            return projectbudget;
        }

        public String getIdentity() {
            return identity;
        }

        public String getProjectlocation() {
            return projectlocation;
        }

        public String getLabel() {
            return label;
        }
    }
}
