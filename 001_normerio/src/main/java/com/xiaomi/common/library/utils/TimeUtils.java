/*
 * Formats a millisecond timestamp in the default time zone as year-month-day_hour-minute-second
 * with no zero padding. For example, the zero-based month index 0 prints as 1, and five minutes
 * prints as 5.
 */
package com.xiaomi.common.library.utils;

import android.text.format.Time;

public class TimeUtils {
    public static String getCurentTimeString() {
        return getTimeString(System.currentTimeMillis());
    }

    public static String getTimeString(long t) {
        Time now = new Time();
        now.set(t);
        StringBuilder sb = new StringBuilder();
        sb.append(now.year).append("-");
        sb.append(now.month + 1).append("-");
        sb.append(now.monthDay).append("_");
        sb.append(now.hour).append("-");
        sb.append(now.minute).append("-");
        sb.append(now.second);
        return sb.toString();
    }
}
