/*
 * Maps a millisecond timestamp to a Chinese weekday name in the default time zone.
 */
package com.tellerio.wuyou.utils;

import java.util.Calendar;

/**
 * 日历工具
 */
public class CalendarUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 毫秒时间对应的星期，如“星期一”
     */
    public static String weekDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
