/*
 * Shared by the recruitment refresh list (status, msg, list) and the recruitment edit call
 * (status, info). Each response fills only its own part, and the other stays null. Every nested
 * value is a string.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 招工(发布) Common/refresh type 4: {status, msg, list:[...]}; 编辑 Contractors/editFindWorkers: {status, info:{...}}。
 */
public class ZhaogongProject {
    private int status;
    private String msg;
    /**
     * Set only by the edit call, where it supplies the current values of the posting form.
     */
    private InfoEntity info;
    /**
     * Set only by the refresh call; each row holds an id, a content summary and a release time.
     */
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Uses content, not zh_content as in the other refresh-list types, so this row class cannot be
     * swapped with theirs.
     */
    public static class ListEntity {
        private String id;
        private String content;
        private String releasetime;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getReleasetime() {
            return releasetime;
        }
    }

    /**
     * Form values for editing a recruitment post; payroll, welfare and seniority come back as
     * strings, not as dictionary objects.
     */
    public static class InfoEntity {
        private String paddress;
        private String begindate;
        private String workerinfo;
        /**
         * The id that goes with the workerinfo label; a resubmitted form needs the id, not the
         * label text.
         */
        private String workerinfo_id;
        /**
         * Head count as numeric text; parse it before doing any arithmetic.
         */
        private String workernum;
        private String payroll;
        private String welfare;
        private String seniority;
        private String description;
        private String wclass;
        private String linkmen;
        private String phone;

        public String getPaddress() {
            return paddress;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getWorkerinfo() {
            return workerinfo;
        }

        public String getWorkerinfo_id() {
            return workerinfo_id;
        }

        public String getWorkernum() {
            return workernum;
        }

        public String getPayroll() {
            return payroll;
        }

        public String getWelfare() {
            return welfare;
        }

        public String getSeniority() {
            return seniority;
        }

        public String getDescription() {
            return description;
        }

        public String getWclass() {
            return wclass;
        }

        public String getLinkmen() {
            return linkmen;
        }

        public String getPhone() {
            return phone;
        }
    }
}
