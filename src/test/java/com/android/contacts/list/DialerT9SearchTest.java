package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.activities.PeopleActivityTest;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialer's T9 search: the digits typed go to content://com.android.contacts/search_t9/DIGITS,
 * which the platform contacts provider (the stubs' stand-in) answers through this app's T9 engine
 * (T9SearchSupport), over one contact and two calls, then with the rows for the digits (new
 * contact, add to a contact, send a message).
 */
@RunWith(RobolectricTestRunner.class)
public class DialerT9SearchTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** One contact (John Smith, 5551234), a missed call of a stranger and an older call of John, in the contacts provider. */
    private static void startEngine(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri rawContact = resolver.insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues());
        for (String[] row : new String[][] {{"vnd.android.cursor.item/name", "John Smith"},
                {"vnd.android.cursor.item/phone_v2", "5551234"}}) {
            ContentValues values = new ContentValues();
            values.put("raw_contact_id", ContentUris.parseId(rawContact));
            values.put("mimetype", row[0]);
            values.put("data1", row[1]);
            resolver.insert(Uri.parse("content://com.android.contacts/data"), values);
        }
        long now = System.currentTimeMillis();
        for (Object[] call : new Object[][] {{"5559876", 3, now - 60000, 0}, {"5551234", 1, now - 120000, 30}}) {
            ContentValues values = new ContentValues();
            values.put("number", (String) call[0]);
            values.put("type", (Integer) call[1]);
            values.put("date", (Long) call[2]);
            values.put("duration", (Integer) call[3]);
            values.put("new", 1);
            resolver.insert(CallLog.Calls.CONTENT_URI, values);
        }
    }

    private static TwelveKeyDialerFragment openDialer(Context context, Uri number) throws Exception {
        Intent intent = new Intent(Intent.ACTION_DIAL, number);
        intent.setComponent(new ComponentName(context, "com.android.contacts.activities.TwelveKeyDialer"));
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        idle();
        return (TwelveKeyDialerFragment) activity.getFragmentManager()
                .findFragmentByTag("com.android.contacts.list.TwelveKeyDialerFragment");
    }

    @Test
    public void typedDigitsFindTheContactByNameAndTheStrangerCallByNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startEngine(context);

        // "56" are the keys of J and O: the contact John Smith matches by name.
        TwelveKeyDialerFragment dialer = openDialer(context, Uri.parse("tel:56"));
        Cursor result = dialer.callLogAdapter.getCursor();
        assertEquals(4, result.getCount());
        assertTrue(result.moveToFirst());
        assertEquals("John Smith", result.getString(2));
        assertEquals("5551234", result.getString(3));
        assertEquals(1, result.getLong(1));

        // Digits of the missed call's number: the stranger's call, which no contact holds.
        dialer.digitsEditText.setText("9876");
        idle();
        result = dialer.callLogAdapter.getCursor();
        assertEquals(4, result.getCount());
        assertTrue(result.moveToFirst());
        assertEquals("5559876", result.getString(3));
        assertEquals(-1, result.getLong(1));
        assertEquals(3, result.getInt(7));
    }

    /** The letters of a name that typed digits match stand out (bold) and read on the list's background. */
    @Test
    public void theMatchedLettersOfANameStandOutReadably() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startEngine(context);
        TwelveKeyDialerFragment dialer = openDialer(context, Uri.parse("tel:56"));
        ListView list = dialer.mList;
        android.text.Spanned name = (android.text.Spanned) ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.name)).getText();
        android.text.style.TextAppearanceSpan[] spans = name.getSpans(0, name.length(), android.text.style.TextAppearanceSpan.class);
        assertEquals("Jo", name.subSequence(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])).toString());
        android.util.TypedValue background = new android.util.TypedValue();
        dialer.getActivity().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        double text = DialerTest.luminance(spans[0].getTextColor().getDefaultColor());
        double behind = DialerTest.luminance(background.data);
        double contrast = (Math.max(text, behind) + 0.05) / (Math.min(text, behind) + 0.05);
        assertTrue("contrast " + contrast, contrast >= 4.5);
        assertEquals(android.graphics.Typeface.BOLD, spans[0].getTextStyle());
    }

    @Test
    public void withoutDigitsTheCallLogListsEachNumberNewestFirstAndTheMenuFilterNarrowsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startEngine(context);
        TwelveKeyDialerFragment dialer = openDialer(context, null);
        Cursor calls = dialer.callLogAdapter.getCursor();
        assertEquals(2, calls.getCount());
        calls.moveToFirst();
        assertEquals("5559876", calls.getString(3));
        calls.moveToNext();
        assertEquals("5551234", calls.getString(3));
        assertEquals("John Smith", calls.getString(2));

        // The filter menu's "missed" entry (FilterDialogListener sets the state, the list queries again).
        dialer.filterState = FilterState.Missed;
        dialer.startFilterQuery();
        idle();
        calls = dialer.callLogAdapter.getCursor();
        assertEquals(1, calls.getCount());
        calls.moveToFirst();
        assertEquals("5559876", calls.getString(3));
    }

    /** The rows after the matches of typed digits: a new contact with the number (saved, it matches), adding it to a contact, a message to it. */
    @Test
    public void typedDigitsOfferANewContactAddingToAContactAndAMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TwelveKeyDialerFragment dialer = openDialer(context, Uri.parse("tel:10010"));
        ListView list = dialer.mList;
        assertEquals(3, list.getAdapter().getCount());
        String[] words = new String[3];
        for (int i = 0; i < 3; i++) {
            words[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString();
        }
        assertEquals("[New contact, Add to contact, Send message]",
                java.util.Arrays.toString(words));

        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("10010", add.getStringExtra("phone"));
        assertEquals(ContactPhonePickerActivity.class.getName(),
                context.getPackageManager().resolveActivity(add, 0).activityInfo.name);
        row = list.getAdapter().getView(2, null, list);
        list.performItemClick(row, 2, list.getAdapter().getItemId(2));
        Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:10010", message.getData().toString());

        row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("10010", insert.getStringExtra("phone"));
        PeopleActivityTest.saveNewContact(insert, "Dee");
        dialer.startFilterQuery();
        idle();
        Cursor result = dialer.callLogAdapter.getCursor();
        assertEquals(4, result.getCount());
        assertTrue(result.moveToFirst());
        assertEquals("Dee", result.getString(2));
        assertEquals("10010", result.getString(3));
    }

    /** A call found by typed digits, long-pressed under a contact's row, offers to delete its calls. */
    @Test
    public void aFoundCallLongPressedOffersDelete() throws Exception {
        startEngine(RuntimeEnvironment.getApplication());
        TwelveKeyDialerFragment dialer = openDialer(RuntimeEnvironment.getApplication(), Uri.parse("tel:555"));
        Cursor result = dialer.callLogAdapter.getCursor();
        int call = 0;
        while (result.moveToPosition(call) && !"5559876".equals(result.getString(3))) {
            call++;
        }
        result.moveToPosition(0); // where binding the rows left it: on the contact
        android.widget.ListView list = dialer.mList;
        new CallLogContextMenuListener(dialer).onCreateContextMenu(new com.android.internal.view.menu.ContextMenuBuilder(
                dialer.getActivity()), list, new android.widget.AdapterView.AdapterContextMenuInfo(list, call, 0));
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.show();
        java.util.List<Object> items = new java.util.ArrayList<Object>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            items.add(menu.getListView().getAdapter().getItem(i));
        }
        assertTrue(items.toString(), items.contains("Delete"));
    }
}
