/*
 * A SimpleDateFormat that, before each format call, replaces the AM or PM marker for the date's
 * half of the day. The replacement is a period string picked by the hour from two app resource
 * arrays.
 */
package normerio.miui.text.util;

import android.content.res.Resources;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.context.AppContextHolder;

public class MiuiDateFormat extends SimpleDateFormat {
	
	private static final long serialVersionUID = 1L;

	public MiuiDateFormat() {
        super();
    }

    public MiuiDateFormat(String template, Locale locale) {
        super(template, locale);
    }

    public MiuiDateFormat(String template, DateFormatSymbols value) {
        super(template, value);
    }

    public MiuiDateFormat(String format) {
        super(format);
    }
	
	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
	{
		
		DateFormatSymbols dfs = getDateFormatSymbols();
		
		calendar.setTime(date);
		
		// Both the symbols object and the AM/PM array are copies, so the edited array must be set
		// back and the symbols reapplied before formatting.
		String[] amPmStrings = dfs.getAmPmStrings();
		
        amPmStrings[calendar.get(Calendar.AM_PM)] = getAmPmString(calendar.get(Calendar.HOUR_OF_DAY));
        
        dfs.setAmPmStrings(amPmStrings);
        
        this.setDateFormatSymbols(dfs);
        
		return super.format(date, toAppendTo, pos);
	}
	
	private String getAmPmString(int hour) {
		
		// the boundaries and the period strings have to be matched by index
		
	    Resources mResources = AppContextHolder.getContext().getResources();
		int[] boundaries = mResources.getIntArray(2131099688);
		String[] periodStrings = mResources.getStringArray(2131099689);
		// The loop scans from the last boundary down and returns the string at the first boundary
		// not above the hour. With boundaries 0, 6, 12, 18, an hour of 14 gives index 2, and an
		// hour below every boundary gives null.
		for (int length = boundaries.length - 1; length >= 0; length--) {
			if (hour >= boundaries[length]) {
				return periodStrings[length];
			}
		}
		return null;
	}
}
