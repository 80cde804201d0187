package com.android.contacts.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The multiple phone picker's other pages, opened by their tabs: "Recent" lists the numbers of the
 * call log, newest first, with the contact that holds each; "Groups" lists the account's groups and,
 * opened, their members' numbers. A number checked on either comes back as the picker's result.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerPagesTest {
    private long alicePhone;
    private long bobPhone;

    private static long addContact(String name) {
        ContentValues account = new ContentValues();
        account.put("account_name", "me@example.com");
        account.put("account_type", "com.example");
        long rawContactId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(RawContacts.CONTENT_URI, account));
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/name", name);
        return rawContactId;
    }

    private static void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Alice (in the group Family) and Bob; Bob called last, before him an unknown number. */
    @Before
    public void addContactsAndCalls() {
        ContentValues family = new ContentValues();
        family.put("account_name", "me@example.com");
        family.put("account_type", "com.example");
        family.put("title", "Family");
        long groupId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/groups"), family));
        long alice = addContact("Alice");
        alicePhone = ContactLoaderTest.addRow(alice, "vnd.android.cursor.item/phone_v2", "13800000001");
        ContactLoaderTest.addRow(alice, "vnd.android.cursor.item/group_membership", String.valueOf(groupId));
        bobPhone = ContactLoaderTest.addRow(addContact("Bob"), "vnd.android.cursor.item/phone_v2", "13800000002");
        call("10010", 1000L);
        call("13800000002", 2000L);
    }

    /** The phone picker, on the page of the tab with this title. */
    private static ContactPhonePickerActivity openTab(String title) throws Exception {
        Intent intent = new Intent("com.android.contacts.action.GET_MULTIPLE_PHONES").setType("vnd.android.cursor.dir/phone_v2");
        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, intent)
                .setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        tabs = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        idle();
        return picker;
    }

    private static String[] picked(ContactPhonePickerActivity picker) {
        picker.submitSelection();
        return shadowOf(picker).getResultIntent().getStringArrayExtra("android.intent.extra.picked_multiple_contacts");
    }

    @Test
    public void theRecentPageChecksACallersNumber() throws Exception {
        ContactPhonePickerActivity picker = openTab("Recent");
        PickerRecentFragment page = (PickerRecentFragment) picker.getFragmentManager()
                .findFragmentByTag(PickerRecentFragment.class.getName());
        ListView list = page.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // The page shows both rows (its list has the room under the title).
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getChildCount());
        ContactListItemView bob = (ContactListItemView) list.getAdapter().getView(0, null, list);
        assertEquals("Bob", bob.getNameTextView().getText().toString());
        ContactListItemView unknown = (ContactListItemView) list.getAdapter().getView(1, null, list);
        assertEquals("10010", unknown.getNameTextView().getText().toString());

        page.onItemClick(list, bob, 0, 0L);
        assertArrayEquals(new String[] {"content://com.android.contacts/data/phones/" + bobPhone}, picked(picker));
    }

    @Test
    public void theGroupsPageChecksAMembersNumber() throws Exception {
        ContactPhonePickerActivity picker = openTab("Groups");
        PickerGroupsFragment page = (PickerGroupsFragment) picker.getFragmentManager()
                .findFragmentByTag(PickerGroupsFragment.class.getName());
        ExpandableListView list = page.mList;
        assertEquals(1, page.adapter.getGroupCount());
        assertTrue(list.getHeight() > 0);
        assertEquals(1, list.getChildCount());
        View family = page.adapter.getGroupView(0, false, null, list);
        assertEquals("Family", ((TextView) family.findViewById(com.miui.selterix.R.id.name)).getText().toString());

        list.expandGroup(0);
        page.adapter.getGroupView(0, true, null, list);
        idle();
        assertEquals(1, page.adapter.getChildrenCount(0));
        ContactListItemView alice = (ContactListItemView) page.adapter.getChildView(0, 0, true, null, list);
        assertEquals("Alice", alice.getNameTextView().getText().toString());
        page.adapter.onChildClick(list, alice, 0, 0, 0L);
        assertArrayEquals(new String[] {"content://com.android.contacts/data/phones/" + alicePhone}, picked(picker));
    }

    /**
     * Groups page by finger: a tap on the group's row opens it, a tap on the member's row ticks her
     * number and a second tap unticks it, a tap on the group's box ticks its members' numbers.
     */
    @Test
    public void fingerTapsOpenAGroupAndTickItsMembers() throws Exception {
        ContactPhonePickerActivity picker = openTab("Groups");
        ExpandableListView list = ((PickerGroupsFragment) picker.getFragmentManager()
                .findFragmentByTag(PickerGroupsFragment.class.getName())).mList;
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(0), 0);
        idle();
        assertEquals(2, list.getChildCount());
        ContactListItemView alice = (ContactListItemView) list.getChildAt(1);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(alice, 0);
        assertTrue(alice.isChecked());
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(alice, 0);
        assertTrue(!alice.isChecked());
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(0).findViewById(com.miui.selterix.R.id.checkbox), 0);
        assertTrue(((ContactListItemView) list.getChildAt(1)).isChecked());
        assertArrayEquals(new String[] {"content://com.android.contacts/data/phones/" + alicePhone}, picked(picker));
    }
}
