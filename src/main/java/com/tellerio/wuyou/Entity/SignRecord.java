/*
 * Holds the punch-card record list, each entry a place and a creation time string.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 签到记录 Common/punchCardRecords: {status, list:[...]}。
 */
public class SignRecord {
    private int status;
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * createtime is kept as the server's raw string; no parsing or formatting happens here.
     */
    public static class ListEntity {
        private String address;
        private String createtime;

        public String getAddress() {
            return address;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
