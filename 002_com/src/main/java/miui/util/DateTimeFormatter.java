/*
 * Builds localized date and time text into a caller's CharBuffer. appendRelativeDate picks a form
 * by how far a moment is from the current clock: minute phrases up to sixty minutes, then the time
 * alone, yesterday or tomorrow, weekday, month and day, or a full date. Every time part goes
 * through appendTime. appendDateTime and formatDateTime run the same appendTime path for an
 * explicit set of DateUtils flags. Time and CharBuffer objects come from shared pools and are
 * released once the text is appended, and the static month-name array is rewritten by each
 * appendRelativeDate call.
 */
package miui.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.miui.selterix.R;

import java.nio.CharBuffer;
import java.util.Date;

import miui.text.util.MiuiDateFormat;

public class DateTimeFormatter {

    // localized month names
    private static String[] monthNames;

    private static final ObjectPool<CharBuffer> charBufferPool =
            PoolUtils.createPool(new CharBufferFactory(), 2);

    private static final ObjectPool<Time> timePool =
            PoolUtils.createPool(new TimeFactory(), 4);

    /**
     * Appends 'dateTime' described relative to now.
     * <p>
     * Within sixty minutes the number of minutes is shown, such as "42 minutes ago"
     * or "In 42 minutes". Otherwise the time is shown for the same day, prefixed by
     * "yesterday" or "tomorrow" for neighbouring days, by the weekday in the same
     * week, and by month and day in the same year; other dates show the full date.
     */
    public static void appendRelativeDate(Context context, long dateTime,
            boolean showTime, CharBuffer charBuffer) {

        // Resources come from the application context, and the month-name array below is rebuilt
        // from them on every call.
        final Resources resources = context.getApplicationContext().getResources();
        long now = System.currentTimeMillis();

        // load month names
        monthNames = new String[]{
                resources.getString(R.string.month_of_january),
                resources.getString(R.string.month_of_february),
                resources.getString(R.string.month_of_march),
                resources.getString(R.string.month_of_april),
                resources.getString(R.string.month_of_may),
                resources.getString(R.string.month_of_june),
                resources.getString(R.string.month_of_july),
                resources.getString(R.string.month_of_august),
                resources.getString(R.string.month_of_september),
                resources.getString(R.string.month_of_october),
                resources.getString(R.string.month_of_november),
                resources.getString(R.string.month_of_december)
        };

        // A moment equal to now counts as past, so a zero difference yields the "ago" wording.
        boolean past = now >= dateTime;
        // The absolute difference lets one set of ranges serve both directions, while past keeps
        // the direction for choosing the phrase.
        final long durationMs = Math.abs(now - dateTime);
        // -1 means no plural phrase is needed. Only the minute branch sets it, and its text is
        // appended after the whole if chain.
        int resId = -1;

        // Both pooled Time objects hold the broken-down fields (year, yearDay, month) that the
        // branches compare, and both are released at the end of the method.
        final Time nowTime = timePool.acquire();
        final Time thenTime = timePool.acquire();
        nowTime.set(now);
        thenTime.set(dateTime);

        // The user's 24-hour setting is read once and passed to every appendTime call below.
        final boolean shouldUse24HourFormat = DateFormat.is24HourFormat(context);
        // Whole minutes, truncated: 59 min 59 s gives 59, and 60 min 59 s gives 60 and still takes
        // this branch. 61 min gives 61 and falls through to the day-based forms.
        long duration = durationMs / 60000L;
        // show numbers of minutes for durations within sixty minutes
        if (duration <= 60L) {
            if (past) {
                // Exactly 60, exactly 30 and 0 minutes get their own phrases. Any other count from
                // 1 to 59 uses the numbered form.
                if (duration == 60L) {
                    resId = R.plurals.abbrev_a_hour_ago;
                } else if (duration == 30L) {
                    resId = R.plurals.abbrev_half_hour_ago;
                } else if (duration == 0L) {
                    resId = R.plurals.abbrev_less_than_one_minute_ago;
                } else {
                    resId = R.plurals.abbrev_num_minutes_ago;
                }
            } else {
                if (duration == 60L) {
                    resId = R.plurals.abbrev_in_a_hour;
                } else if (duration == 30L) {
                    resId = R.plurals.abbrev_in_half_hour;
                } else if (duration == 0L) {
                    resId = R.plurals.abbrev_in_less_than_one_minute;
                } else {
                    resId = R.plurals.abbrev_in_num_minutes;
                }
            }
        }
        // show times for the same day
        else if (nowTime.year == thenTime.year &&
                nowTime.yearDay == thenTime.yearDay) {
            appendTime(context, thenTime, DateUtils.FORMAT_SHOW_TIME,
                    shouldUse24HourFormat, charBuffer);
        }
        // show "yesterday" <time> or "tomorrow" <time> for those days
        else if (nowTime.year == thenTime.year &&
                Math.abs(nowTime.yearDay - thenTime.yearDay) < 2) {

            // The same-day case was caught above, so the year days here differ by exactly 1. A
            // pair straddling New Year has different years and falls through to the full date.
            if (past) {
                charBuffer.append(resources.getString(R.string.yesterday));
                charBuffer.append(" ");
                appendTime(context, thenTime, DateUtils.FORMAT_SHOW_TIME,
                        shouldUse24HourFormat, charBuffer);

            } else {
                charBuffer.append(resources.getString(R.string.tomorrow));
                charBuffer.append(" ");
                appendTime(context, thenTime, DateUtils.FORMAT_SHOW_TIME,
                        shouldUse24HourFormat, charBuffer);
            }
        // show day of the week for dates in the same week.
        } else if (nowTime.year == thenTime.year &&
                nowTime.getWeekNumber() == thenTime.getWeekNumber()) {
            // formatDateRange with equal start and end formats a single instant, here only as the
            // abbreviated weekday, followed by the time.
            charBuffer.append(DateUtils.formatDateRange(context, dateTime, dateTime,
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL));
            charBuffer.append(" ");
            appendTime(context, thenTime, DateUtils.FORMAT_SHOW_TIME,
                    shouldUse24HourFormat, charBuffer);

        // format as month + day when time is in the same year
        } else if (nowTime.year == thenTime.year) {
            // Time.month is zero-based, matching the January-first order of monthNames.
            // day_of_month is a format string that takes the day number.
            charBuffer.append(monthNames[thenTime.month] +
                    resources.getString(R.string.day_of_month, thenTime.monthDay));

            if (showTime) {
                charBuffer.append(" ");
                appendTime(context, thenTime, DateUtils.FORMAT_SHOW_TIME,
                        shouldUse24HourFormat, charBuffer);
            }
        } else {
            // A different year gets an abbreviated date with the year, and includes the time only
            // when showTime is set.
            int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_YEAR;
            if (showTime) {
                flags |= DateUtils.FORMAT_SHOW_TIME;
            }
            charBuffer.append(DateUtils.formatDateRange(context, dateTime, dateTime, flags));
        }

        if (resId != -1) {
            // duration is at most 60 here, so the int cast is exact. It selects the plural form
            // and also fills the format argument.
            String text = String.format(resources.getQuantityString(
                    resId, (int) duration), duration);
            charBuffer.append(text);
        }

        timePool.release(nowTime);
        timePool.release(thenTime);
    }

    @Deprecated
    public static String formatDateTime(Context context, long dateTime, int flag) {
        // The pooled buffer is copied into a new String from index 0 to its position before
        // release, because the pool can hand the same buffer to the next caller.
        CharBuffer charBuffer = charBufferPool.acquire();
        appendDateTime(context, dateTime, flag, charBuffer);
        String res = new String(charBuffer.array(), 0, charBuffer.position());
        charBufferPool.release(charBuffer);
        return res;
    }

    /**
     * Formats one instant with the given DateUtils flags through appendTime, using a pooled Time
     * that is released afterwards.
     */
    public static void appendDateTime(Context context, long dateTime, int flag, CharBuffer charBuffer) {
        Time timeObj = timePool.acquire();
        timeObj.set(dateTime);

        final boolean shouldUse24HourFormat = DateFormat.is24HourFormat(context);
        appendTime(context, timeObj, flag, shouldUse24HourFormat, charBuffer);
        timePool.release(timeObj);
    }

    private static void appendTime(Context context, Time timeObj, int flag, boolean shouldUse24HourFormat,
            CharBuffer charBuffer) {
        // toMillis(true) ignores the isDst field when converting back to milliseconds.
        long timeMillis = timeObj.toMillis(true);
        boolean showTime = (flag & DateUtils.FORMAT_SHOW_TIME) != 0;
        if (showTime) {
            // The XOR is nonzero only when flags other than FORMAT_SHOW_TIME are set. Those flags
            // are formatted first as a date part without the time, followed by a space. For
            // example, SHOW_DATE|SHOW_TIME gives date, space, time, while SHOW_TIME alone gives
            // just the time.
            if ((flag ^ DateUtils.FORMAT_SHOW_TIME) != 0) {
                flag ^= DateUtils.FORMAT_SHOW_TIME;
                charBuffer.append(DateUtils.formatDateRange(context, timeMillis, timeMillis, flag));
                charBuffer.append(" ");
            }

            // The clock part is formatted here rather than by DateUtils: "HH:mm" in 24-hour mode,
            // otherwise the pattern from format_time_in_12_hours.
            MiuiDateFormat dateFormat = new MiuiDateFormat();
            if (shouldUse24HourFormat) {
                dateFormat.applyPattern("HH:mm");
            } else {
                Resources resources = context.getApplicationContext().getResources();
                dateFormat.applyPattern(resources.getString(R.string.format_time_in_12_hours));
            }

            charBuffer.append(dateFormat.format(new Date(timeObj.toMillis(true))));
        } else {
            // Without the time flag, DateUtils formats the whole text from the flags as given.
            charBuffer.append(DateUtils.formatDateRange(context, timeMillis, timeMillis, flag));
        }
    }
}
