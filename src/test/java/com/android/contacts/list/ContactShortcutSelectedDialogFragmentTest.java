package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.activities.PeopleActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The shortcut choice of a contact (the contact or one of its numbers), over the screen that asked for it. */
@RunWith(RobolectricTestRunner.class)
public class ContactShortcutSelectedDialogFragmentTest {
    /** The phone turned while the choice shows: the screen comes back without a broken choice over it. */
    @Test
    public void theScreenTurnedWhileTheChoiceShowsComesBack() throws Exception {
        PeopleActivityTest.addContact("Ann");
        long contactId;
        try (Cursor contact = RuntimeEnvironment.getApplication().getContentResolver().query(Contacts.CONTENT_URI, new String[] {"_id"}, null, null, null);
                Cursor raw = RuntimeEnvironment.getApplication().getContentResolver().query(RawContacts.CONTENT_URI, new String[] {"_id"}, null, null, null)) {
            contact.moveToFirst();
            raw.moveToFirst();
            contactId = contact.getLong(0);
            ContentValues number = new ContentValues();
            number.put(Data.RAW_CONTACT_ID, raw.getLong(0));
            number.put(Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            number.put(Data.DATA1, "10086");
            RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, number);
        }
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Fragment asker = new Fragment();
        screen.get().getFragmentManager().beginTransaction().add(asker, "asker").commitNow();
        new ContactShortcutSelectedDialogFragment().showDialog(screen.get(), asker,
                Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(contactId)));
        for (int i = 0; i < 100 && screen.get().getFragmentManager().findFragmentByTag("dialog") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.get().isFinishing());
        int showing = 0;
        for (android.app.Fragment fragment : screen.get().getFragmentManager().getFragments()) {
            if (fragment instanceof android.app.DialogFragment && ((android.app.DialogFragment) fragment).getDialog() != null) {
                showing += ((android.app.DialogFragment) fragment).getDialog().isShowing() ? 1 : 0;
            }
        }
        assertEquals(0, showing);
    }
}
