/*
 * Holds the job-seeking list; each row gives an id, pay, worker info, an int refund flag, an
 * address and a start date.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 找活列表 Workers/findworklist: {status, list:[...]}。
 */
public class ZhaohuoL {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String payroll;
        private String workerinfo;
        /**
         * Kept as an int, so a missing key reads 0; the other fields here are strings.
         */
        private int is_fanxian;
        private String paddress;
        private String begindate;

        public String getId() {
            return id;
        }

        public String getPayroll() {
            return payroll;
        }

        public String getWorkerinfo() {
            return workerinfo;
        }

        public int getIs_fanxian() {
            return is_fanxian;
        }

        public String getPaddress() {
            return paddress;
        }

        public String getBegindate() {
            return begindate;
        }
    }
}
