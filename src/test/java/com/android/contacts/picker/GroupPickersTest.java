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
 * page hands back the checked contact (not its number), and the save service makes one of its raw
 * contacts a member of the group. "Group message" picks numbers: the composer opens addressed to
 * the checked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPickersTest {
    static volatile ContentValues inserted;

    /** The contacts provider: group 5, two contacts with one number each, Alice's raw contact 7. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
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
                cursor.addRow(new Object[] {11L, 2, null, "13800000001", 1L, "a", 0L, "Alice", 0, 0, null, "+8613800000001", "Alice"});
                cursor.addRow(new Object[] {12L, 2, null, "13800000002", 2L, "b", 0L, "Bob", 0, 0, null, "+8613800000002", "Bob"});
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

    /** The picker opened by the intent: checks one row of its first page and returns. */
    private static Intent pickRow(Intent intent, int row) throws Exception {
        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, intent)
                .setup().get();
        idle();
        PickerAllFragment page = (PickerAllFragment) picker.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = page.getListView();
        ContactListItemView view = (ContactListItemView) list.getAdapter().getView(row, null, list);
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

        Intent result = pickRow(pick.intent, 0);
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
        Intent result = pickRow(pick.intent, 1);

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
