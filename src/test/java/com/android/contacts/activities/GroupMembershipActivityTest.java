package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.android.contacts.interactions.GroupPickerDialogs;
import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking the groups of a contact (the editor's group field): the account's groups are listed with
 * the contact's ones checked, a click toggles a group, a group made from the screen comes back
 * checked, and done returns the picked ids with their accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembershipActivityTest {
    private static final AccountWithDataSet ACCOUNT = new AccountWithDataSet("me@example.com", "com.example", null);

    /** The contacts provider's group summaries: two groups of ACCOUNT and one of another account. */
    public static class GroupsProvider extends ContentProvider {
        static final ArrayList<Object[]> ROWS = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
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

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static GroupMembershipActivity start() throws InterruptedException {
        GroupsProvider.ROWS.clear();
        GroupsProvider.ROWS.add(new Object[] {"me@example.com", "com.example", null, 1L, "Family", 2, null, null});
        GroupsProvider.ROWS.add(new Object[] {"me@example.com", "com.example", null, 2L, "Friends", 0, null, null});
        GroupsProvider.ROWS.add(new Object[] {"other@example.com", "com.example", null, 3L, "Work", 5, null, null});
        Robolectric.setupContentProvider(GroupsProvider.class, "com.android.contacts");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMembershipActivity.class)
                .putExtra("extra_group_ids", new HashSet<Long>(Arrays.asList(1L)))
                .putParcelableArrayListExtra("extra_group_accounts", new ArrayList<AccountWithDataSet>(Arrays.asList(ACCOUNT)));
        GroupMembershipActivity activity = Robolectric.buildActivity(GroupMembershipActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void done(GroupMembershipActivity activity) {
        View button = new View(activity);
        button.setId(android.R.id.button2);
        activity.onClick(button);
    }

    @Test
    public void listsTheAccountsGroupsAndReturnsThePickedOnes() throws Exception {
        GroupMembershipActivity activity = start();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        View friends = list.getAdapter().getView(1, null, list);
        list.performItemClick(friends, 1, 2L);
        done(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Long> ids = (ArrayList<Long>) result.getSerializableExtra("extra_group_ids");
        assertEquals(new HashSet<Long>(Arrays.asList(1L, 2L)), new HashSet<Long>(ids));
        ArrayList<AccountWithDataSet> accounts = result.getParcelableArrayListExtra("extra_group_accounts");
        assertEquals(ACCOUNT, accounts.get(0));
        assertEquals(ACCOUNT, accounts.get(1));
    }

    @Test
    public void aGroupMadeHereComesBackPicked() throws Exception {
        GroupMembershipActivity activity = start();
        // The save service has made group 7 in the account when its callback arrives.
        activity.onReloadRequested();
        GroupsProvider.ROWS.add(new Object[] {"me@example.com", "com.example", null, 7L, "New", 0, null, null});
        activity.onServiceCompleted(new Intent(GroupPickerDialogs.ACTION_CREATE_GROUP_COMPLETE,
                Uri.parse("content://com.android.contacts/groups/7")).putExtra("com.android.contacts.extra.ACCOUNT", ACCOUNT));
        idle();
        assertEquals(3, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
        done(activity);

        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Long> ids = (ArrayList<Long>) result.getSerializableExtra("extra_group_ids");
        assertTrue(ids.contains(7L));
        ArrayList<AccountWithDataSet> accounts = result.getParcelableArrayListExtra("extra_group_accounts");
        assertEquals(ACCOUNT, accounts.get(ids.indexOf(7L)));
    }
}
