/*
 * Holds the system message list; there is no status field, so callers cannot check success through
 * this type.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 系统消息 Common/systemMessages: {status, list:[...]}。
 */
public class SystemMsg {
    /**
     * Null when the key is missing and empty when there are no messages; callers need to handle
     * both cases.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * url is a plain string, and nothing here checks that it is present or well formed.
     */
    public static class ListEntity {
        private String icon;
        private String title;
        private String content;
        private String createtime;
        private String url;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getUrl() {
            return url;
        }
    }
}
