/*
 * Wraps one xUtils DbManager, opened from the application's DAO config when the class loads, to
 * save and read contact records and image-link records. Callers reach the single instance through
 * getInstance. Every method catches DbException and prints it rather than throwing, so a failure
 * shows up as a missing write or a null result.
 */
package com.tellerio.wuyou.db;

import com.tellerio.wuyou.Entity.EMImageEntity;
import com.tellerio.wuyou.Entity.UserContact;
import com.tellerio.wuyou.app.App;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {
    private static DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
    private static DBHelper helper;
    private static WhereBuilder whereBuilder = WhereBuilder.b();

    /**
     * The instance is created lazily on the first call and returned on every call after that.
     */
    public static DBHelper getInstance() {
        if (helper == null) {
            helper = new DBHelper();
        }
        return helper;
    }


    private DBHelper() {

    }

    /**
     * 保存一条联系人信息
     */
    public void saveContact(UserContact userContact) {
        try {
            dbManager.save(userContact);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户名查询联系人
     */
    public UserContact queryContactPeopleByName(String name) {
        whereBuilder.and("username", "=", name);
        try {
            // Loads every contact and matches the username in Java; the first match is returned,
            // and null is returned when nothing matches or the query fails.
            List<UserContact> list = dbManager.selector(UserContact.class).findAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUsername().equals(name)) {
                        return list.get(i);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 保存图片的链接
     */
    public  void saveImageUrl(EMImageEntity emimageentity){
        try {
            dbManager.save(emimageentity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除图片链接
     */
    public  void deletImageEntity(){
        try {
            // Removes every row of the image-link table.
            dbManager.delete(EMImageEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
     /**
     * 查询所有图片链接
     */
    public List<EMImageEntity> queryimageEntityAll(String name) {
        List<EMImageEntity> list = null;
        try {
            list = dbManager.selector(EMImageEntity.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // An empty result becomes null, so callers have only one "nothing stored" case to check.
        if (list == null || list.size() <= 0) {
            list = null;
        }
        return list;
    }

}
