/*
 * Produces a run of consecutive daily timestamps counting back from now.
 */
package com.tellerio.wuyou.utils;

import java.util.Calendar;

/**
 * 连续签到日期
 */
public class DateMillis {

    /**
     * 从今天起往前连续 days 天，每天一个毫秒时间（今天在前），用于在签到日历上标记已签到的日期。
     * 例如 days = 3 得到今天、昨天、前天。
     */
    public static long[] getMillis(int days) {
        // Clamped because a negative array size would throw; zero gives an empty array.
        if (days < 0) {
            days = 0;
        }
        long[] millis = new long[days];
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            // Each entry keeps the current time of day, and adding -1 day rolls across month and
            // year boundaries.
            millis[i] = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return millis;
    }
}
