/*
 * Reads the weather reply, a status code plus the weather text as one string.
 */
package com.tellerio.wuyou.Entity;

/**
 * 天气 Common/weather: {status, info:"天气文字"}。
 */
public class Weather {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
