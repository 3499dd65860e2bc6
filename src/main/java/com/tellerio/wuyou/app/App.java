/*
 * Application subclass that starts xUtils, prepares the local database settings and keeps a list
 * of opened activities. onCreate stores the instance and application context in statics, so
 * getInstance and App.context hold values only after it runs; activities add themselves through
 * addActivity.
 */
package com.tellerio.wuyou.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化xUtils和本地数据库配置，记录打开过的界面以便退出登录时统一关闭
 */
public class App extends Application {

    public static Context context;
    private static App instance;
    private List<Activity> activitys = new ArrayList<>();
    private DbManager.DaoConfig daoConfig;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so screens calling getInstance find it.
        instance = this;
        context = getApplicationContext();
        x.Ext.init(this);
        daoConfig = new DbManager.DaoConfig()
                .setDbName("wuyou.db")
                .setDbVersion(1);
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public List<Activity> getActivitys() {
        // The live list is returned, not a copy.
        return activitys;
    }

    //清除通知栏的消息通知
    public void notifiCancel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        manager.cancelAll();
    }
}
