/*
 * One response type shared by two endpoints: the refresh list fills status, msg and list, while
 * the edit call fills status and info. Whichever key a given response lacks stays null, so a
 * caller reads only the part that matches the request it made. Every value below the top level is
 * a string and is passed on unchanged.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 材料需求 Common/refresh type 3: {status, msg, list:[...]}; 编辑 Common/editMRP: {status, info:{...}}。
 */
public class PublishMaterialNeed {
    /**
     * Compared against a success code by the caller; an int defaults to 0 when the key is missing.
     */
    private int status;
    private String msg;
    /**
     * Filled only by the edit response; null after a refresh call.
     */
    private InfoEntity info;
    /**
     * Filled only by the refresh response; null after an edit call, and possibly empty when there
     * are no entries.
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
     * One row of the refresh list: an id used for later edit requests, display text and a release
     * time string.
     */
    public static class ListEntity {
        private String id;
        private String zh_content;
        private String releasetime;

        public String getId() {
            return id;
        }

        public String getZh_content() {
            return zh_content;
        }

        public String getReleasetime() {
            return releasetime;
        }
    }

    /**
     * Pre-filled values for the edit form. lowestprice and highestprice are separate strings, so
     * any check that the lowest price does not exceed the highest one must parse both first.
     * otheruploads is a single string, not a list.
     */
    public static class InfoEntity {
        private String mode;
        private String warename;
        private String category_name;
        private String product_specifications;
        private String numb;
        private String usagetime;
        private String description;
        private String linkmen;
        private String phone;
        private String lowestprice;
        private String highestprice;
        private String unit;
        private String otheruploads;

        public String getMode() {
            return mode;
        }

        public String getWarename() {
            return warename;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getProduct_specifications() {
            return product_specifications;
        }

        public String getNumb() {
            return numb;
        }

        public String getUsagetime() {
            return usagetime;
        }

        public String getDescription() {
            return description;
        }

        public String getLinkmen() {
            return linkmen;
        }

        public String getPhone() {
            return phone;
        }

        public String getLowestprice() {
            return lowestprice;
        }

        public String getHighestprice() {
            return highestprice;
        }

        public String getUnit() {
            return unit;
        }

        public String getOtheruploads() {
            return otheruploads;
        }
    }
}
