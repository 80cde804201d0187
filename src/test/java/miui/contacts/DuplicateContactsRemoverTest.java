package miui.contacts;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** Raw contacts 1-4 of ACCOUNT: "Ann" twice with the same phone, "Ann" with another, "Bob". */
    public static class ContactsProvider extends ContentProvider {
        static final ArrayList<String> DELETED = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/raw_contacts")) {
                cursor.addRow(new Object[] {1L, 11L, "Ann"});
                cursor.addRow(new Object[] {2L, 12L, "Ann"});
                cursor.addRow(new Object[] {3L, 13L, "Ann"});
                cursor.addRow(new Object[] {4L, 14L, "Bob"});
            } else if (uri.getPath().startsWith("/data")) {
                cursor.addRow(new Object[] {1L, StructuredName.CONTENT_ITEM_TYPE, "Ann"});
                cursor.addRow(new Object[] {1L, Phone.CONTENT_ITEM_TYPE, "5551234"});
                cursor.addRow(new Object[] {2L, Phone.CONTENT_ITEM_TYPE, "5551234"});
                cursor.addRow(new Object[] {3L, Phone.CONTENT_ITEM_TYPE, "5559999"});
                cursor.addRow(new Object[] {3L, Email.CONTENT_ITEM_TYPE, "ann@example.com"});
                cursor.addRow(new Object[] {4L, Phone.CONTENT_ITEM_TYPE, "5551234"});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            DELETED.add(uri.toString());
            return 1;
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
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        ContactsProvider.DELETED.clear();
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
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

        assertEquals(Arrays.asList("content://com.android.contacts/raw_contacts/2?caller_is_syncadapter=true"),
                ContactsProvider.DELETED);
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
