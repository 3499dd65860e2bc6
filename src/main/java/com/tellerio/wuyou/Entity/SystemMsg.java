package com.tellerio.wuyou.Entity;

/**
 * 系统消息条目 Common/systemMessages。
 */
public class SystemMsg {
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
