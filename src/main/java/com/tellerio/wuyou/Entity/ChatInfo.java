/*
 * Wraps an int status and one InfoEntity that holds a nickname, identity, toid and two icon
 * strings, forid_icon and toid_icon. When not filled, status reads 0 and info reads null.
 */
package com.tellerio.wuyou.Entity;

/**
 * 聊天双方信息 News/information: {status, info:{...}}。
 */
public class ChatInfo {
    private int status;
    private InfoEntity info;

    public int getStatus() {
        return status;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String nickname;
        private String identity;
        private String toid;
        private String forid_icon;
        private String toid_icon;

        public String getNickname() {
            return nickname;
        }

        public String getIdentity() {
            return identity;
        }

        public String getToid() {
            return toid;
        }

        public String getForid_icon() {
            return forid_icon;
        }

        public String getToid_icon() {
            return toid_icon;
        }
    }
}
