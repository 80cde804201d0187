package com.android.contacts.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.ListView;

import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone picker as mms' recipient picker opens it (GET_MULTIPLE_PHONES of phone_v2): its first
 * page lists the numbers of the contacts provider, a tap checks one, select all checks the rest,
 * and done hands the checked numbers back under "com.android.contacts.extra.PHONE_URIS".
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePickerTest {

    /** The contacts provider's phone rows: data id, type, label, number, contact id, lookup, photo, name ... */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!uri.getPath().startsWith("/data/phones")) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {11L, 2, null, "13800000001", 1L, "a", 0L, "Alice", 0, 0, null, "+8613800000001", "Alice"});
            cursor.addRow(new Object[] {12L, 2, null, "13800000002", 2L, "b", 0L, "Bob", 0, 0, null, "+8613800000002", "Bob"});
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void recipientPickerListsNumbersAndReturnsTheCheckedOne() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "enable_telocation", 0);
        Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
        // The intent of mms' NewMessageActivity.pickContacts.
        Intent intent = new Intent("com.android.contacts.action.GET_MULTIPLE_PHONES");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        intent.putExtra("android.intent.extra.include_unknown_numbers", true);
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ContactPhonePickerActivity.class.getName(), resolved.activityInfo.name);

        ContactPhonePickerActivity activity = Robolectric.buildActivity(ContactPhonePickerActivity.class, intent)
                .setup().get();
        idle();
        PickerAllFragment page = (PickerAllFragment) activity.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = page.getListView();
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ContactListItemView row = (ContactListItemView) list.getAdapter().getView(1, null, list);
        assertEquals("Bob", row.getNameTextView().getText().toString());

        page.onItemClick(list, row, 1, 12L);
        assertTrue(row.isChecked());
        assertTrue(activity.isChecked(Uri.parse("content://com.android.contacts/data/phones/12")));
        // The edit bar's select all checks the other number too; done returns both, in checking order.
        activity.setAllSelected(true);
        activity.submitSelection();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Parcelable[] uris = shadowOf(activity).getResultIntent()
                .getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
        assertArrayEquals(new Parcelable[] {Uri.parse("content://com.android.contacts/data/phones/12"),
                Uri.parse("content://com.android.contacts/data/phones/11")}, uris);
    }
}
