package miui.contacts;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Remove duplicates (the settings' RemoveDuplicateService runs it): of the raw contacts that share
 * a name, those whose data repeat an earlier one's are deleted, and the ones that differ are
 * offered for merging.
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicateContactsRemoverTest {
    private static final Account ACCOUNT = new Account("me@example.com", "com.example");

    /** Adds a raw contact of ACCOUNT with its name and rows (mime type, value, ...) to the contacts provider. */
    private static void addRawContact(String name, String... rows) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues account = new ContentValues();
        account.put(RawContacts.ACCOUNT_NAME, ACCOUNT.name);
        account.put(RawContacts.ACCOUNT_TYPE, ACCOUNT.type);
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, account));
        String[] all = new String[rows.length + 2];
        all[0] = StructuredName.CONTENT_ITEM_TYPE;
        all[1] = name;
        System.arraycopy(rows, 0, all, 2, rows.length);
        for (int i = 0; i < all.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, all[i]);
            values.put("data1", all[i + 1]);
            resolver.insert(Data.CONTENT_URI, values);
        }
    }

    /** Raw contacts 1-4 of ACCOUNT: "Ann" twice with the same phone, "Ann" with another, "Bob". */
    @Before
    public void setUp() {
        addRawContact("Ann", Phone.CONTENT_ITEM_TYPE, "5551234");
        addRawContact("Ann", Phone.CONTENT_ITEM_TYPE, "5551234");
        addRawContact("Ann", Phone.CONTENT_ITEM_TYPE, "5559999", Email.CONTENT_ITEM_TYPE, "ann@example.com");
        addRawContact("Bob", Phone.CONTENT_ITEM_TYPE, "5551234");
    }

    @Test
    public void deletesOnlyTheRepeatsAndReportsProgress() {
        final ArrayList<String> events = new ArrayList<String>();
        DuplicateContactsRemover.removeDuplicates(new Account[] {ACCOUNT},
                RuntimeEnvironment.getApplication().getContentResolver(), new ProgressListener() {
                    @Override
                    public void onStateChanged(int total) {
                        events.add("total " + total);
                    }

                    @Override
                    public void onProgress(int done) {
                        events.add("done " + done);
                    }

                    @Override
                    public void onCompleted(boolean cancelled) {
                        events.add("completed");
                    }
                }, true);

        ArrayList<Long> left = new ArrayList<Long>();
        Cursor rawContacts = RuntimeEnvironment.getApplication().getContentResolver().query(RawContacts.CONTENT_URI,
                new String[] {RawContacts._ID}, null, null, RawContacts._ID);
        while (rawContacts.moveToNext()) {
            left.add(rawContacts.getLong(0));
        }
        rawContacts.close();
        assertEquals(Arrays.asList(1L, 3L, 4L), left);
        assertEquals(Arrays.asList("total 1", "done 1", "completed"), events);
    }

    @Test
    public void offersTheSameNamedContactsThatDifferForMerging() {
        ArrayList<CheckableGroup> groups = DuplicateContactsRemover.getMergeContacts(new Account[] {ACCOUNT},
                RuntimeEnvironment.getApplication().getContentResolver());

        assertEquals(1, groups.size());
        ArrayList<ContactGroup> items = groups.get(0).getItems();
        assertEquals(2, items.size());
        assertEquals(1L, items.get(0).getRawContactId());
        assertEquals(3L, items.get(1).getRawContactId());
        assertEquals(Arrays.asList("5559999"), items.get(1).getPrimaryValues());
        assertEquals(Arrays.asList("ann@example.com"), items.get(1).getSecondaryValues());
    }
}
