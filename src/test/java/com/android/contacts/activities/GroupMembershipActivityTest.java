package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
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

    /** Adds a group of the account to the contacts provider; its id. */
    private static long addGroup(String account, String title) {
        ContentValues values = new ContentValues();
        values.put("account_name", account);
        values.put("account_type", "com.example");
        values.put("title", title);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/groups"), values));
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static GroupMembershipActivity start() throws InterruptedException {
        addGroup("me@example.com", "Family");
        addGroup("me@example.com", "Friends");
        addGroup("other@example.com", "Work");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMembershipActivity.class)
                .putExtra("extra_group_ids", new HashSet<Long>(Arrays.asList(1L)))
                .putParcelableArrayListExtra("extra_group_accounts", new ArrayList<AccountWithDataSet>(Arrays.asList(ACCOUNT)));
        GroupMembershipActivity activity = Robolectric.buildActivity(GroupMembershipActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void done(GroupMembershipActivity activity) {
        // button2 of the title bar that it sets as the action bar's custom view.
        View button = activity.getActionBar().getCustomView().findViewById(android.R.id.button2);
        assertTrue(button.isShown());
        button.performClick();
    }

    @Test
    public void listsTheAccountsGroupsAndReturnsThePickedOnes() throws Exception {
        GroupMembershipActivity activity = start();
        // The title bar shows its buttons and the screen's title, no other screen's views.
        assertEquals(Arrays.asList("Cancel", "Select groups", "OK"),
                ContactDetailActivityTest.shownTexts(activity.getActionBar().getCustomView()));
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

    /** The screen turned with the phone: the account's groups are listed again. */
    @Test
    public void aTurnedScreenListsTheGroupsAgain() throws Exception {
        addGroup("me@example.com", "Family");
        addGroup("me@example.com", "Friends");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMembershipActivity.class)
                .putExtra("extra_group_ids", new HashSet<Long>(Arrays.asList(1L)))
                .putParcelableArrayListExtra("extra_group_accounts", new ArrayList<AccountWithDataSet>(Arrays.asList(ACCOUNT)));
        org.robolectric.android.controller.ActivityController<GroupMembershipActivity> controller =
                Robolectric.buildActivity(GroupMembershipActivity.class, intent).setup();
        idle();
        controller.recreate();
        idle();
        assertEquals(2, ((ListView) controller.get().findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aGroupMadeHereComesBackPicked() throws Exception {
        GroupMembershipActivity activity = start();
        // The save service has made the group in the account when its callback arrives.
        activity.onReloadRequested();
        long made = addGroup("me@example.com", "New");
        activity.onServiceCompleted(new Intent(GroupPickerDialogs.ACTION_CREATE_GROUP_COMPLETE,
                Uri.parse("content://com.android.contacts/groups/" + made)).putExtra("com.android.contacts.extra.ACCOUNT", ACCOUNT));
        idle();
        assertEquals(3, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
        done(activity);

        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Long> ids = (ArrayList<Long>) result.getSerializableExtra("extra_group_ids");
        assertTrue(ids.contains(made));
        ArrayList<AccountWithDataSet> accounts = result.getParcelableArrayListExtra("extra_group_accounts");
        assertEquals(ACCOUNT, accounts.get(ids.indexOf(made)));
    }
}
