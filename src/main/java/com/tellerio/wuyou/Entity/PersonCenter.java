/*
 * Holds a personal-center reply as an int status plus one info record of six strings. status reads
 * 0 when missing, and getInfo() returns null when no info was filled. Check info for null before
 * calling the InfoEntity getters.
 */
package com.tellerio.wuyou.Entity;

/**
 * 个人中心(工人/工头) Common/personalCenter: {status, info:{...}}。
 */
public class PersonCenter {
    private int status;
    private InfoEntity info;

    public int getStatus() {
        return status;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String description;
        private String authentication;
        private String icon;
        private String nickname;
        /**
         * wstatus is kept as a string, not an enum, so compare its text rather than any numeric
         * value.
         */
        private String wstatus;
        private String ketubbah;

        public String getDescription() {
            return description;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWstatus() {
            return wstatus;
        }

        public String getKetubbah() {
            return ketubbah;
        }
    }
}
