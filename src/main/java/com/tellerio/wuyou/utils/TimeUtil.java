/*
 * Formats message timestamps relative to the device clock and default time zone, using shorter
 * text for more recent days.
 */
package com.tellerio.wuyou.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class TimeUtil {

    /**
     * 聊天列表/消息的时间（参数为毫秒）：
     * 今天 “HH:mm”，昨天 “昨天 HH:mm”，今年 “MM-dd HH:mm”，更早 “yyyy-MM-dd HH:mm”。
     */
    public static String getChatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Date date = new Date(millis);

        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day from now handles month and year edges, e.g. on the first day of a
        // year, yesterday falls in the previous year.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Checks run from most to least recent; a timestamp from a different year, earlier or
        // later, gets the full format.
        if (sameDay(now, time)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (sameDay(yesterday, time)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Comparing the year as well as the day of the year keeps the same date in different years
        // from matching.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
