/*
 * Wraps an int status and an InfoEntity that carries a content string and a mark list. Each
 * MarkEntity pairs a name with its own status, which is a String rather than an int like the outer
 * status.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 聊天顶部交易状态 News/to_whatWith, News/operating: {status, info:{content, mark:[{name, status}]}}。
 */
public class ChatTop {
    private int status;
    private InfoEntity info;

    public int getStatus() {
        return status;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String content;
        private List<MarkEntity> mark;

        public String getContent() {
            return content;
        }

        public List<MarkEntity> getMark() {
            return mark;
        }

        public static class MarkEntity {
            private String status;
            private String name;

            public String getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }
        }
    }
}
