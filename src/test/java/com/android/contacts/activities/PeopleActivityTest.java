package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.widget.ListView;

import com.android.contacts.list.ContactListFragment;
import com.android.contacts.list.ContactListItemView;

import java.util.HashMap;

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
    /** Two contacts, Ann and Bob. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] contact : new Object[][] {{1L, "Ann"}, {2L, "Bob"}}) {
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put(Contacts._ID, contact[0]);
                values.put(Contacts.DISPLAY_NAME_PRIMARY, contact[1]);
                values.put(Contacts.PHOTO_ID, 0L);
                values.put(Contacts.LOOKUP_KEY, "key" + contact[0]);
                values.put(Contacts.STARRED, 0);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = values.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void opensOnTheContactsAndListsThemByName() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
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
