/*
 * Wraps one private preferences file behind a lazily created singleton. getInstance rebinds the
 * file from the application context each time. Every setter writes with apply, so reads see the
 * new value at once while the disk write happens later.
 */
package com.tellerio.wuyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户设置与缓存（一个 SharedPreferences 文件）。
 */
public class SharedPreferenceUtil {

    private static final String NAME = "wuyou";

    private static SharedPreferenceUtil instance;

    private SharedPreferences sp;

    private SharedPreferenceUtil() {
    }

    /**
     * synchronized keeps two threads from creating separate instances.
     */
    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        // 每次取应用上下文的文件，应用重建后仍读写同一份数据
        instance.sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 没有保存过时返回 0
     */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 没有保存过时返回 true：声音、震动、附近可见默认打开，引导页（my_guide）首次显示一次后置为 false。
     */
    public boolean getBoolean(String key) {
        // After delete, every boolean key, including the guide flag, reads true again.
        return sp.getBoolean(key, true);
    }

    /**
     * 清空全部保存的数据（退出登录、切换账号）
     */
    public void delete() {
        sp.edit().clear().apply();
    }

    /**
     * 删除一项缓存（如 person_info），下次重新从服务器获取
     */
    public void delete_item(String key) {
        sp.edit().remove(key).apply();
    }
}
