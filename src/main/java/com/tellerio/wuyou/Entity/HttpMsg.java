/*
 * The int status defaults to 0 when absent, while the three strings default to null. url and
 * authentication therefore stay null for replies that do not carry them.
 */
package com.tellerio.wuyou.Entity;

/**
 * 通用应答 {status, msg}; 上传视频另有 url, 认证另有 authentication。
 */
public class HttpMsg {
    private int status;
    private String msg;
    private String authentication;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getUrl() {
        return url;
    }
}
