/*
 * Splits one detail response into a single InfoBean and a list of entries typed by another class;
 * both read as null when not filled.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 直招详情 owner/recruitment_details: {status, info:{...}, list:[招工条目, 同 ZhaohuoL]}。
 */
public class AdvertiseDetail {
    private InfoBean info;
    /**
     * Typed with ZhaohuoL.ListEntity, so any change to that class also changes how these entries
     * are held.
     */
    private List<ZhaohuoL.ListEntity> list;

    public InfoBean getInfo() {
        return info;
    }

    public List<ZhaohuoL.ListEntity> getList() {
        return list;
    }

    public static class InfoBean {
        private String name;
        private String description;
        private String icon;
        private String address;
        private String phone;
        /**
         * A list of strings, unlike the single icon string beside it.
         */
        private List<String> multiupload;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public List<String> getMultiupload() {
            return multiupload;
        }
    }
}
