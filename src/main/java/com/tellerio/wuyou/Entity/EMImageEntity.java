/*
 * Maps one row of the em_image table; xUtils annotations bind each field to a column of the same
 * name.
 */
package com.tellerio.wuyou.Entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 聊天图片消息的地址，存于本地数据库(DBHelper)，供大图浏览使用。
 * type：1 发送(imageUrl 为本地路径)，2 接收(imageUrl 为缩略图地址，remotepath 为原图)。
 */
@Table(name = "em_image")
public class EMImageEntity {
    /**
     * isId marks id as the table's key column; the class has no accessor for it.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "username")
    private String username;
    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "remotepath")
    private String remotepath;
    /**
     * An int column, so it reads 0 when never set.
     */
    @Column(name = "type")
    private int type;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRemotepath(String remotepath) {
        this.remotepath = remotepath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
