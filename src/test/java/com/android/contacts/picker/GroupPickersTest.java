package com.android.contacts.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.activities.GroupDetailActivity;
import com.android.contacts.list.ContactGroupListFragment;
import com.android.contacts.list.ContactListItemView;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The group screen's two pickers. "Add members" sends PICK of contact_multiple: the picker's first
 * page offers the account's contacts not yet in the group and hands back the checked contact (not
 * its number), and the save service makes one of its raw contacts a member of the group. "Group
 * message" picks among the members' numbers: the composer opens addressed to the checked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPickersTest {
    static volatile ContentValues inserted;

    /**
     * The contacts provider: group 5 of me@example.com, two contacts of that account with one number
     * each, Alice (raw contact 7) and Bob (raw contact 8), of whom Bob is in the group.
     */
    public static class Contacts extends ContentProvider {
        SQLiteDatabase data;

        @Override
        public boolean onCreate() {
            data = SQLiteDatabase.create(null);
            data.execSQL("CREATE TABLE raw_contacts (_id INTEGER, contact_id INTEGER, account_name TEXT,"
                    + " account_type TEXT, deleted INTEGER)");
            data.execSQL("INSERT INTO raw_contacts VALUES (7, 1, 'me@example.com', 'com.example', 0),"
                    + " (8, 2, 'me@example.com', 'com.example', 0)");
            data.execSQL("CREATE TABLE view_data (_id INTEGER, contact_id INTEGER, mimetype TEXT, data1 TEXT,"
                    + " data2 INTEGER, data3 TEXT, data4 TEXT, lookup TEXT, photo_id INTEGER, display_name TEXT,"
                    + " display_name_alt TEXT, phonetic_name TEXT, is_super_primary INTEGER, is_primary INTEGER,"
                    + " starred INTEGER, sort_key TEXT, sort_key_alt TEXT)");
            data.execSQL("INSERT INTO view_data VALUES"
                    + " (11, 1, 'vnd.android.cursor.item/phone_v2', '13800000001', 2, NULL, '+8613800000001', 'a', 0,"
                    + " 'Alice', 'Alice', NULL, 0, 0, 0, 'Alice', 'Alice'),"
                    + " (12, 2, 'vnd.android.cursor.item/phone_v2', '13800000002', 2, NULL, '+8613800000002', 'b', 0,"
                    + " 'Bob', 'Bob', NULL, 0, 0, 0, 'Bob', 'Bob'),"
                    + " (13, 2, 'vnd.android.cursor.item/group_membership', '5', NULL, NULL, NULL, 'b', 0,"
                    + " 'Bob', 'Bob', NULL, 0, 0, 0, 'Bob', 'Bob')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            String path = uri.getPath();
            if (path.startsWith("/groups/5")) {
                cursor.addRow(new Object[] {"me@example.com", "com.example", null, 5L, "Family", 0, 0, 0, 0, null});
            } else if (path.equals("/data/phones/12")) {
                cursor.addRow(new Object[] {"13800000002"});
            } else if (path.startsWith("/data/phones")) {
                // The phone rows of the data view, with the list's selection applied as SQL.
                return data.query("view_data", projection, "mimetype='vnd.android.cursor.item/phone_v2'"
                        + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")"), args, null, null, sort);
            } else if (path.equals("/contacts/1")) {
                cursor.addRow(new Object[] {1L});
            } else if (path.equals("/raw_contacts") && args != null && "1".equals(args[0])) {
                cursor.addRow(new Object[] {7L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().equals("/data")) {
                inserted = values;
            }
            return Uri.withAppendedPath(uri, "100");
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

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private GroupDetailActivity group;
    private ContactGroupListFragment members;

    /** Opens group 5 as ContactsUtils.openGroupDetail does, and there the picker of a menu item. */
    private ShadowActivity.IntentForResult openPickerOfMenu(int menuItem) throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "enable_telocation", 0);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        org.robolectric.shadows.ShadowContentResolver.setSyncAdapterTypes(new android.content.SyncAdapterType[0]);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsUtils.openGroupDetail(host, Uri.parse("content://com.android.contacts/groups/5"));
        group = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        members = (ContactGroupListFragment) group.getFragmentManager().findFragmentById(R.id.fragment_container);
        members.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(menuItem));
        return shadowOf(group).getNextStartedActivityForResult();
    }

    /** The picker opened by the intent: its first page offers one row (of this name); checks it and returns. */
    private static Intent pickTheOnlyRow(Intent intent, String name) throws Exception {
        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, intent)
                .setup().get();
        idle();
        PickerAllFragment page = (PickerAllFragment) picker.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = page.getListView();
        assertEquals(1, list.getAdapter().getCount());
        int row = 0;
        ContactListItemView view = (ContactListItemView) list.getAdapter().getView(row, null, list);
        assertEquals(name, view.getNameTextView().getText().toString());
        page.onItemClick(list, view, row, 0L);
        picker.submitSelection();
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void thePickedContactJoinsTheGroup() throws Exception {
        inserted = null;
        ShadowActivity.IntentForResult pick = openPickerOfMenu(R.id.menu_group_add);
        assertEquals("vnd.android.cursor.dir/contact_multiple", pick.intent.getType());
        assertEquals(ContactPhonePickerActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name);

        // Bob is in the group already: the picker offers Alice only.
        Intent result = pickTheOnlyRow(pick.intent, "Alice");
        assertArrayEquals(new String[] {"content://com.android.contacts/contacts/1"},
                result.getStringArrayExtra("android.intent.extra.picked_multiple_contacts"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        // The picker's result comes back to the group screen as its add-members request (1001).
        members.onActivityResult(1001, Activity.RESULT_OK, result);
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ContactSaveService.class.getName(), save.getComponent().getClassName());
        Robolectric.buildService(ContactSaveService.class, save).create().startCommand(0, 1);
        for (int i = 0; i < 200 && inserted == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(inserted);
        assertEquals(7L, (long) inserted.getAsLong("raw_contact_id"));
        assertEquals("vnd.android.cursor.item/group_membership", inserted.getAsString("mimetype"));
        assertEquals(5L, (long) inserted.getAsLong("data1"));
    }

    @Test
    public void aGroupMessageIsAddressedToThePickedNumber() throws Exception {
        ShadowActivity.IntentForResult pick = openPickerOfMenu(R.id.menu_group_sms);
        // Only Bob's number: Alice is not in the group.
        Intent result = pickTheOnlyRow(pick.intent, "Bob");

        members.onActivityResult(1003, Activity.RESULT_OK, result);
        // The numbers are read off the main thread; the composer opens when they are.
        Intent compose = null;
        for (int i = 0; i < 200 && compose == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    started != null; started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (Intent.ACTION_SENDTO.equals(started.getAction())) {
                    compose = started;
                }
            }
            Thread.sleep(10);
        }
        assertEquals("smsto:13800000002", compose.getData().toString());
    }
}
