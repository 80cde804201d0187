package com.android.contacts.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.Time;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.DataKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A contact's event row (a birthday) on the detail screen: its date is shown with or without the
 * year it was stored with, and its calendar intent opens that month and day of this year.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDataItemDatesTest {
    private static ContactDataItem event(String date) {
        Context context = RuntimeEnvironment.getApplication();
        String mimeType = "vnd.android.cursor.item/contact_event";
        DataKind kind = AccountTypeManager.getInstance(context).getDataKind(null, null, mimeType);
        ContentValues values = new ContentValues();
        values.put("mimetype", mimeType);
        values.put("data1", date);
        return ContactDataItem.build2(context, mimeType, kind, 5L, values, false, false, 0L);
    }

    private static Time openedDay(ContactDataItem item) {
        Time time = new Time();
        time.set(Long.parseLong(item.intent.getData().getLastPathSegment()));
        return time;
    }

    @Test
    public void datesWithAndWithoutAYear() {
        Time now = new Time();
        now.setToNow();

        ContactDataItem withYear = event("1990-05-17");
        assertTrue(withYear.value, withYear.value.contains("1990") && withYear.value.contains("May"));
        assertEquals(4, openedDay(withYear).month);
        assertEquals(17, openedDay(withYear).monthDay);
        assertEquals(now.year, openedDay(withYear).year);
        assertTrue(withYear.intent.getBooleanExtra("BIRTHDAY_QUERY", false));

        ContactDataItem noYear = event("--12-03");
        assertTrue(noYear.value, noYear.value.contains("Dec") && noYear.value.contains("3"));
        assertFalse(noYear.value, noYear.value.contains("1970"));
        assertEquals(11, openedDay(noYear).month);
        assertEquals(3, openedDay(noYear).monthDay);
    }

    @Test
    public void aLunarBirthdayOpensItsNextSolarDay() {
        Context context = RuntimeEnvironment.getApplication();
        String mimeType = "vnd.com.miui.cursor.item/lunarBirthday";
        DataKind kind = new DataKind(mimeType, -1, -1);
        kind.valueInflater = (c, v) -> v.getAsString("data1");
        ContentValues values = new ContentValues();
        values.put("mimetype", mimeType);
        values.put("data1", "--08-15");
        ContactDataItem item = ContactDataItem.build2(context, mimeType, kind, 6L, values, false, false, 0L);
        long next = Long.parseLong(item.intent.getData().getLastPathSegment());
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.setTimeInMillis(next);
        assertEquals(7, lunar.get(android.icu.util.ChineseCalendar.MONTH));
        assertEquals(15, lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH));
        long startOfToday = System.currentTimeMillis() - 24L * 3600 * 1000;
        assertTrue(next > startOfToday && next < startOfToday + 390L * 24 * 3600 * 1000);
        assertTrue(item.label, item.label.startsWith("Next birthday: ") || item.label.equals("Today"));
        assertFalse(item.value, item.value.contains("--08-15"));
    }
}
