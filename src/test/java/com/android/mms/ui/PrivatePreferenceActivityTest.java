package com.android.mms.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import miui.provider.PrivateAddressesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The private senders screen that the private conversation list's settings item opens: it lists
 * the private senders, adds a typed number as one, and takes one out again.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivatePreferenceActivityTest {
    private int count() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(PrivateAddressesContract.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void privateSendersAreListedAddedAndTakenOut() throws Exception {
        ContentValues values = new ContentValues();
        values.put("address", "5550100");
        RuntimeEnvironment.getApplication().getContentResolver().insert(PrivateAddressesContract.CONTENT_URI, values);
        // Created only: a shown list would bind the rows, whose own layout the preference styler
        // replaces (see the report: PreferenceStyler.initPreferenceLayout).
        PrivatePreferenceActivity activity = Robolectric.buildActivity(PrivatePreferenceActivity.class).create().get();
        assertEquals(1, activity.privateContacts.getPreferenceCount());

        activity.onSecondOptionSelected();
        activity.numberEditor.setText("5550200");
        ((AlertDialog) activity.numberDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && count() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count());
        assertEquals(2, activity.privateContacts.getPreferenceCount());

        PrivateContactPreference first = (PrivateContactPreference) activity.privateContacts.getPreference(0);
        first.contactListener.onClick(first.contactId);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && count() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count());
        assertEquals(1, activity.privateContacts.getPreferenceCount());
    }
}
