package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.ContactsUtils;
import com.android.contacts.list.ContactGroupListFragment;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group opened from the intent that ContactsUtils.openGroupDetail sends: the group's row is
 * loaded from the contacts provider and the member list is shown for that group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
    /** A group "Family" of the account me@example.com in the contacts provider; its id. */
    private static long addGroup() {
        ContentValues values = new ContentValues();
        values.put("account_name", "me@example.com");
        values.put("account_type", "com.example");
        values.put("title", "Family");
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/groups"), values));
    }

    private static ContactGroupListFragment open(GroupDetailActivity[] opened, long groupId) throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ContactsUtils.openGroupDetail(host, Uri.parse("content://com.android.contacts/groups/" + groupId));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());

        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        ContactGroupListFragment fragment = null;
        for (int i = 0; i < 100 && fragment == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            fragment = (ContactGroupListFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment == null) {
                Thread.sleep(20);
            }
        }
        opened[0] = activity;
        return fragment;
    }

    @Test
    public void opensTheMembersOfTheGroupNamedInTheIntent() throws Exception {
        long groupId = addGroup();
        ContactGroupListFragment fragment = open(new GroupDetailActivity[1], groupId);
        assertNotNull(fragment);
        Bundle args = fragment.getArguments();
        assertEquals(groupId, args.getLong("com.android.contacts.extra.GROUP_ID"));
        assertEquals("Family", args.getString("com.android.contacts.extra.PICKER_GROUP_NAME"));
        assertEquals(groupId, fragment.getGroupId());
        assertTrue(fragment.isAdded());
    }

    /** The screen's subtitle counts the group's members. */
    @Test
    public void theSubtitleCountsTheMembers() throws Exception {
        long groupId = addGroup();
        ContentValues account = new ContentValues();
        account.put("account_name", "me@example.com");
        account.put("account_type", "com.example");
        long rawContactId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/raw_contacts"), account));
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/name", "Ann");
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/group_membership", String.valueOf(groupId));
        GroupDetailActivity[] opened = new GroupDetailActivity[1];
        open(opened, groupId);
        CharSequence subtitle = null;
        for (int i = 0; i < 100 && subtitle == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            subtitle = opened[0].getActionBar().getSubtitle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(subtitle), String.valueOf(subtitle).startsWith("1 contact in "));
        // The group's menu offers what it does with the group, none of a contact's context menu.
        android.view.Menu menu = shadowOf(opened[0]).getOptionsMenu();
        java.util.List<String> offered = new java.util.ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                offered.add(menu.getItem(i).getTitle().toString());
            }
        }
        assertEquals(java.util.Arrays.asList("Group ringtone", "Message the group", "Rename group", "Delete group", "Add favorites"), offered);
    }

    /** A member of the group long-pressed offers to take it out of the group. */
    @Test
    public void aMemberLongPressedOffersToRemoveItFromTheGroup() throws Exception {
        long groupId = addGroup();
        ContentValues account = new ContentValues();
        account.put("account_name", "me@example.com");
        account.put("account_type", "com.example");
        long rawContactId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/raw_contacts"), account));
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/name", "Ann");
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/group_membership", String.valueOf(groupId));
        android.widget.ListView members = open(new GroupDetailActivity[1], groupId).getListView();
        for (int i = 0; i < 100 && members.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        members.getChildAt(0).performLongClick();
        android.widget.ListView menu = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        java.util.List<String> offered = new java.util.ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            offered.add(String.valueOf(menu.getAdapter().getItem(i)));
        }
        assertTrue(offered.toString(), offered.contains("Remove from group"));
    }

    /** A member long-pressed, "Delete contact": the user is asked, and on OK the contact is gone. */
    @Test
    public void deleteContactInAMembersMenuDeletesTheContact() throws Exception {
        long groupId = addGroup();
        ContentValues account = new ContentValues();
        account.put("account_name", "me@example.com");
        account.put("account_type", "com.example");
        long rawContactId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/raw_contacts"), account));
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/name", "Ann");
        ContactLoaderTest.addRow(rawContactId, "vnd.android.cursor.item/group_membership", String.valueOf(groupId));
        android.widget.ListView members = open(new GroupDetailActivity[1], groupId).getListView();
        for (int i = 0; i < 100 && members.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        members.getChildAt(0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(((ixtavex.android.app.BusyDialog) menu).getListItems()).indexOf("Delete contact"));
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Delete?", String.valueOf(shadowOf(confirm).getTitle()));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (android.database.Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void deletingTheGroupAsksFirstThenHasTheSaveServiceDeleteItAndCloses() throws Exception {
        GroupDetailActivity[] opened = new GroupDetailActivity[1];
        long groupId = addGroup();
        ContactGroupListFragment fragment = open(opened, groupId);
        // Services the app started on its own (its start) are not this test's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_group_delete));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) opened[0].getFragmentManager().findFragmentByTag("deleteGroup");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((android.content.DialogInterface.OnClickListener) dialog).onClick(dialog.getDialog(),
                android.content.DialogInterface.BUTTON_POSITIVE);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("deleteGroup", service.getAction());
        assertEquals(groupId, service.getLongExtra("groupId", -1));
        assertTrue(opened[0].isFinishing());
    }
}
