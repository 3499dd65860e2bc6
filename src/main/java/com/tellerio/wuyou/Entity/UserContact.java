/*
 * Local database row (the user_contact table) holding a saved username, with an auto-numbered
 * integer key.
 */
package com.tellerio.wuyou.Entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地保存的联系人(DBHelper)，按 username 查找。
 */
@Table(name = "user_contact")
public class UserContact {
    /**
     * Primary key for the table; only username is readable from outside.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "username")
    private String username;

    public String getUsername() {
        return username;
    }
}
