/*
 * Formats dates like SimpleDateFormat, but first swaps the AM or PM label for a finer part-of-day
 * name. The name is chosen from two app resource arrays, hour starts and names, read through the
 * app-wide context on every format call. The swap changes the formatter's own symbols, so the new
 * label stays for later calls until another format overwrites that slot.
 */
package miui.text.util;

import app.context.AppContextHolder;

import android.content.res.Resources;

import com.miui.selterix.R;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MiuiDateFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1;

    public MiuiDateFormat() {
    }

    public MiuiDateFormat(String str) {
        super(str);
    }

    public MiuiDateFormat(String str, DateFormatSymbols dateFormatSymbols) {
        super(str, dateFormatSymbols);
    }

    public MiuiDateFormat(String str, Locale locale) {
        super(str, locale);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer stringBuffer, FieldPosition fieldPosition) {
        // The symbols getter returns a copy, so the edited labels only take effect through the
        // setDateFormatSymbols call below. Fields 9 and 11 are Calendar.AM_PM and HOUR_OF_DAY, so
        // only the current half-day's label is replaced. At 14:00 that is slot 1, filled from the
        // hour 14.
        DateFormatSymbols dateFormatSymbols = getDateFormatSymbols();
        calendar.setTime(date);
        String[] amPmStrings = dateFormatSymbols.getAmPmStrings();
        amPmStrings[calendar.get(9)] = getAmPmName(calendar.get(11));
        dateFormatSymbols.setAmPmStrings(amPmStrings);
        setDateFormatSymbols(dateFormatSymbols);
        return super.format(date, stringBuffer, fieldPosition);
    }

    // Picks the name of the last segment whose start hour is not after the given hour.
    private String getAmPmName(int hour) {
        Resources resources = AppContextHolder.getContext().getResources();
        int[] intArray = resources.getIntArray(R.array.detailed_am_pm_segments);
        String[] stringArray = resources.getStringArray(R.array.detailed_am_pm_names);
        int length = intArray.length;
        // The scan runs from the last start backward. With starts 0, 6, 12, 18 and hour 14, it
        // tests 18, then 12, and returns the third name. An hour below every start gives null. The
        // starts must be ascending, and the names array must be at least as long.
        while (true) {
            int index = length - 1;
            if (index < 0) {
                return null;
            }
            if (hour >= intArray[index]) {
                return stringArray[index];
            }
            length = index;
        }
    }
}
