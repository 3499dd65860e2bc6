/*
 * Holds the welfare option list as id and dname pairs, the same shape Salary uses.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 福利 Common/getWelfare type 1: {status, list:[{id, dname}]}。
 */
public class Welfare {
    private int status;
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * The id is sent to the server on selection, and dname is the label shown.
     */
    public static class ListEntity {
        private String id;
        private String dname;

        public String getId() {
            return id;
        }

        public String getDname() {
            return dname;
        }
    }
}
