package com.android.contacts.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.os.Looper;
import android.widget.ListView;

import com.android.contacts.ContactLoaderTest;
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
    private long groupId;

    /** A contact of me@example.com with a name and a number in the contacts provider; its raw contact id. */
    private static long addContact(String name, String number) {
        ContentValues account = new ContentValues();
        account.put("account_name", "me@example.com");
        account.put("account_type", "com.example");
        long rawContactId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(RawContacts.CONTENT_URI, account));
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/name", name);
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/phone_v2", number);
        return rawContactId;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private GroupDetailActivity group;
    private ContactGroupListFragment members;

    /**
     * The group "Family" of me@example.com, with two contacts of that account, Alice and Bob, of
     * whom Bob is in the group; opens the group as ContactsUtils.openGroupDetail does, and there
     * the picker of a menu item.
     */
    private ShadowActivity.IntentForResult openPickerOfMenu(int menuItem) throws Exception {
        ContentValues family = new ContentValues();
        family.put("account_name", "me@example.com");
        family.put("account_type", "com.example");
        family.put("title", "Family");
        Uri groupUri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/groups"), family);
        groupId = ContentUris.parseId(groupUri);
        addContact("Alice", "13800000001");
        ContactLoaderTest.addRow(addContact("Bob", "13800000002"), "vnd.android.cursor.item/group_membership",
                String.valueOf(groupId));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsUtils.openGroupDetail(host, groupUri);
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
        // Alice's raw contact becomes a member of the group.
        int members = 0;
        for (int i = 0; i < 200 && members == 0; i++) {
            Thread.sleep(10);
            Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
                    new String[] {"_id"}, "raw_contact_id=1 AND mimetype='vnd.android.cursor.item/group_membership'"
                    + " AND data1=" + groupId, null, null);
            members = rows.getCount();
            rows.close();
        }
        assertEquals(1, members);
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
