package miui.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Lunar (Chinese calendar) dates of the contacts' lunar birthday rows: parses a stored lunar
 * month/day and finds the next solar day on which it falls. The conversion is ICU's
 * ChineseCalendar.
 */
public class LunarDates {

    /**
     * Parses a lunar date written as "yyyy-MM-dd", "--MM-dd" or "MM-dd" (lunar month 1-12, day
     * 1-30). Returns {day, month}, or null when the text is no such date.
     */
    public static int[] parseLunarDate(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.trim().split("-");
        if (parts.length < 2) {
            return null;
        }
        try {
            int month = Integer.parseInt(parts[parts.length - 2]);
            int day = Integer.parseInt(parts[parts.length - 1]);
            if (month < 1 || month > 12 || day < 1 || day > 30) {
                return null;
            }
            return new int[]{day, month};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The start (local midnight) of the next solar day, today included, that is lunar day `day`
     * of lunar month `month` (1-based, not a leap month). A day 30 in a 29-day month falls on
     * the month's last day.
     */
    public static long nextSolarDay(int month, int day) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(today.getTimeInMillis());
        int year = lunar.get(ChineseCalendar.EXTENDED_YEAR);
        long time = 0;
        for (int y = year - 1; y <= year + 1; y++) {
            lunar.clear();
            lunar.set(ChineseCalendar.EXTENDED_YEAR, y);
            lunar.set(ChineseCalendar.MONTH, month - 1);
            lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
            lunar.set(ChineseCalendar.DAY_OF_MONTH, 1);
            lunar.set(ChineseCalendar.DAY_OF_MONTH,
                    Math.min(day, lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)));
            time = lunar.getTimeInMillis();
            if (time >= today.getTimeInMillis()) {
                break;
            }
        }
        return time;
    }
}
