/*
 * Reads the check-in response: a message for display plus an info object carrying days and
 * lavescore, both as strings.
 */
package com.tellerio.wuyou.Entity;

/**
 * 签到 Common/signIn: {status, msg, info:{days, lavescore}}。
 */
public class Qiandao {
    private String msg;
    private InfoEntity info;

    public String getMsg() {
        return msg;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Null when the response has no info, for example when check-in fails and only a message comes
     * back.
     */
    public static class InfoEntity {
        private String days;
        private String lavescore;

        public String getDays() {
            return days;
        }

        public String getLavescore() {
            return lavescore;
        }
    }
}
