/*
 * Holds a list of help entries, each a title paired with a fujian string. Both values can only be
 * read through getters and are null when unset.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 帮助文档 Common/helpList: {status, list:[{title, fujian}]}。
 */
public class HelpList {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String title;
        private String fujian;

        public String getTitle() {
            return title;
        }

        public String getFujian() {
            return fujian;
        }
    }
}
