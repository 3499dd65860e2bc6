/*
 * Reads the image-upload reply: a status code and the stored image URL string.
 */
package com.tellerio.wuyou.Entity;

/**
 * 图片上传 Image/uploadimg: {status, url}。
 */
public class Upload {
    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
