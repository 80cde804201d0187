package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import com.android.contacts.list.ContactListFragment;
import com.android.contacts.list.ContactListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The people list, the tab PeopleActivity opens on when started without a dial request: every
 * contact of the contacts provider is a row showing its name.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {
    /** Adds a contact with its name to the contacts provider, as the editor's save does. */
    public static void addContact(String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri rawContact = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, ContentUris.parseId(rawContact));
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
    }

    @Test
    public void opensOnTheContactsAndListsThemByName() throws Exception {
        addContact("Bob");
        addContact("Ann");
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)).setup().get();
        ContactListFragment contacts = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            contacts = (ContactListFragment) activity.getFragmentManager()
                    .findFragmentByTag("com.android.contacts.list.ContactListFragment");
            if (contacts != null && contacts.getListAdapter() != null && contacts.getListAdapter().getCount() == 2) {
                break;
            }
            Thread.sleep(20);
        }

        assertTrue(activity.isCurrentTab(contacts));
        ListView list = contacts.getListView();
        assertEquals(2, list.getAdapter().getCount());
        ContactListItemView first = (ContactListItemView) list.getAdapter().getView(0, null, list);
        assertEquals("Ann", first.getNameTextView().getText().toString());
    }
}
