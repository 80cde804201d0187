package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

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
 * loaded and the member list is shown for that group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
    /** The contacts provider, as far as this screen reads it: one group of one account, no members. */
    public static class GroupsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/groups/5")) {
                // account name, type, data set, id, title, auto add, favorites, read only, deleted, system id
                cursor.addRow(new Object[] {"me@example.com", "com.example", null, 5L, "Family", 0, 0, 0, 0, null});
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

    private static ContactGroupListFragment open(GroupDetailActivity[] opened) throws Exception {
        Robolectric.setupContentProvider(GroupsProvider.class, "com.android.contacts");
        // No sync adapter is installed (Robolectric answers null, a device an empty list).
        org.robolectric.shadows.ShadowContentResolver.setSyncAdapterTypes(new android.content.SyncAdapterType[0]);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ContactsUtils.openGroupDetail(host, Uri.parse("content://com.android.contacts/groups/5"));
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
        ContactGroupListFragment fragment = open(new GroupDetailActivity[1]);
        assertNotNull(fragment);
        Bundle args = fragment.getArguments();
        assertEquals(5L, args.getLong("com.android.contacts.extra.GROUP_ID"));
        assertEquals("Family", args.getString("com.android.contacts.extra.PICKER_GROUP_NAME"));
        assertEquals(5L, fragment.getGroupId());
        assertTrue(fragment.isAdded());
    }

    @Test
    public void deletingTheGroupAsksFirstThenHasTheSaveServiceDeleteItAndCloses() throws Exception {
        GroupDetailActivity[] opened = new GroupDetailActivity[1];
        ContactGroupListFragment fragment = open(opened);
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
        assertEquals(5L, service.getLongExtra("groupId", -1));
        assertTrue(opened[0].isFinishing());
    }
}
