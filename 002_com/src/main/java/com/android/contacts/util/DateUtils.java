package com.android.contacts.util;

import android.content.Context;
import android.content.res.Resources;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of contact event rows: "yyyy-MM-dd" with a year, "--MM-dd" without one.
 */
public class DateUtils {

    public static final SimpleDateFormat NO_YEAR_DATE_FORMAT = new SimpleDateFormat("--MM-dd", Locale.US);

    private static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    static {
        NO_YEAR_DATE_FORMAT.setLenient(false);
        FULL_DATE_FORMAT.setLenient(false);
    }

    /**
     * The date of a "yyyy-MM-dd" value (the whole text), or null.
     */
    public static Date parseDate(String value) {
        synchronized (FULL_DATE_FORMAT) {
            return parse(FULL_DATE_FORMAT, value);
        }
    }

    private static Date parse(SimpleDateFormat format, String value) {
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(value, position);
        return position.getIndex() == value.length() ? date : null;
    }

    /**
     * The value as a date in the user's format, without a year for "--MM-dd"; a value that is
     * neither is returned as it is.
     */
    public static String formatDate(Context context, String value) {
        if (value == null) {
            return null;
        }
        Date date = parseDate(value);
        if (date != null) {
            return android.text.format.DateUtils.formatDateTime(context, date.getTime(),
                    android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
        }
        synchronized (NO_YEAR_DATE_FORMAT) {
            date = parse(NO_YEAR_DATE_FORMAT, value);
        }
        if (date != null) {
            return android.text.format.DateUtils.formatDateTime(context, date.getTime(),
                    android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_NO_YEAR);
        }
        return value;
    }

    /**
     * A lunar birthday's month and day in the Chinese calendar's own names, in the language of
     * the resources; a value that miui.util.LunarDates can't read is returned as it is.
     */
    public static String formatLunarDate(Resources res, String value) {
        int[] date = miui.util.LunarDates.parseLunarDate(value);
        if (date == null) {
            return value;
        }
        Locale locale = res.getConfiguration().getLocales().get(0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        lunar.set(ChineseCalendar.MONTH, date[1] - 1);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, date[0]);
        return DateFormat.getInstanceForSkeleton(lunar, "MMMMd", locale).format(lunar.getTime());
    }
}
