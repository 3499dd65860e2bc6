/*
 * Holds one dictionary list of id and dname pairs; the same shape serves every dictionary kind the
 * Javadoc names, so the class does not tell them apart.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 字典列表(月薪/日薪/时薪/抽金/用工类别/计价方式) Common/getWelfare: {status, list:[{id, dname}]}。
 */
public class Salary {
    private int status;
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * id is what gets sent back to the server and dname is what gets shown.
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
