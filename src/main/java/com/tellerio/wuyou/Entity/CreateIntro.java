/*
 * Wraps one InfoEntity with content text and an int type; type reads 0 when never filled.
 */
package com.tellerio.wuyou.Entity;

/**
 * 生成简介 Common/lazy_method: {status, info:{content, type}}。
 */
public class CreateIntro {
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String content;
        private int type;

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
