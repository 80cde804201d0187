package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.group.SmartGroupBrowserActivity;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The groups screen lists the account's groups with their member counts, then the smart groups; a
 * group tapped opens in the group detail, a smart group in the smart group browser. From the start
 * (the phone's own contacts account, which the host gives), "Add group" makes a group, and a new
 * contact's group field puts the contact in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupActivityTest {
    private long groupId;

    /** Contacts from the dock, its "Groups" option: the groups screen. */
    private static ContactsGroupActivity groupsFromTheDock() {
        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        assertTrue(shadowOf(people).clickMenuItem(R.id.menu_groups));
        return PeopleActivityTest.next(ContactsGroupActivity.class);
    }

    private ListView openGroups() throws Exception {
        ContentValues family = new ContentValues();
        family.put("account_name", "me@example.com");
        family.put("account_type", "com.example");
        family.put("title", "Family");
        groupId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/groups"), family));
        ContentValues account = new ContentValues();
        account.put("account_name", "me@example.com");
        account.put("account_type", "com.example");
        long alice = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(RawContacts.CONTENT_URI, account));
        ContactLoaderTest.addRow(alice, "vnd.android.cursor.item/name", "Alice");
        ContactLoaderTest.addRow(alice, "vnd.android.cursor.item/group_membership", String.valueOf(groupId));
        ContactsGroupActivity groups = groupsFromTheDock();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (ListView) groups.findViewById(android.R.id.list);
    }

    /** The groups screen's bar names it, not the app. */
    @Test
    public void theGroupsScreenIsTitledGroups() {
        assertEquals("Groups", groupsFromTheDock().getActionBar().getTitle().toString());
    }

    @Test
    public void aGroupTappedOpensItsDetail() throws Exception {
        ListView list = openGroups();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Family", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("1 contact", ((TextView) row.findViewById(R.id.count)).getText().toString());

        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("content://com.android.contacts/groups/" + groupId, detail.getData().toString());
    }

    @Test
    public void aSmartGroupTappedOpensTheSmartGroupBrowser() throws Exception {
        ListView list = openGroups();
        // The footer below the account's one group: the smart groups, company first.
        View company = ((android.view.ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0);
        String title = ((TextView) company.findViewById(R.id.title)).getText().toString();
        company.performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartGroupBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(title, browser.getStringExtra("extra_top_smart_group_title"));
    }

    /** A group of the phone's own contacts names its account "Phone", not the account's type and name. */
    @Test
    public void aGroupOfThePhonesContactsSaysPhone() throws Exception {
        ContentValues team = new ContentValues();
        team.put("account_name", "default");
        team.put("account_type", "com.android.contacts.default");
        team.put("title", "Team");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.contacts/groups"), team);
        ListView list = (ListView) groupsFromTheDock().findViewById(android.R.id.list);
        for (int i = 0; i < 100 && !ContactDetailActivityTest.shownTexts(list).contains("Team"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        java.util.List<String> shown = ContactDetailActivityTest.shownTexts(list);
        assertEquals(shown.toString(), java.util.Arrays.asList("Phone", "Team", "0 contacts", "Phone"), shown.subList(0, 4));
    }

    /** "Add group" in the phone's own account, then a new contact's group field picks it: the group counts the contact. */
    @Test
    public void aGroupMadeFromTheStartTakesANewContact() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ContactsGroupActivity groups = groupsFromTheDock();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Add group", shadowOf(groups).getOptionsMenu().findItem(R.id.menu_add_group).getTitle().toString());
        shadowOf(groups).clickMenuItem(R.id.menu_add_group);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog name = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText field = findEditText(name.getWindow().getDecorView());
        field.setText("Team");
        shadowOf(app).clearStartedServices();
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Robolectric.buildService(com.android.contacts.ContactSaveService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        ListView list = (ListView) groups.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter().getCount() < 2 || !"Team".equals(((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.title)).getText().toString())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Team", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        assertTrue(shadowOf(people).clickMenuItem(R.id.menu_add_contact));
        ContactEditorActivity editor = Robolectric.buildActivity(ContactEditorActivity.class,
                shadowOf(people).getNextStartedActivity()).setup().get();
        android.widget.LinearLayout content = (android.widget.LinearLayout) editor.findViewById(R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        GroupMembershipActivity membership = Robolectric.buildActivity(GroupMembershipActivity.class, pick).setup().get();
        ListView choices = (ListView) membership.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && choices.getAdapter().getCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, choices.getAdapter().getItemId(0));
        // Its "done": button2 of the title bar that it sets as the action bar's custom view.
        View done = membership.getActionBar().getCustomView().findViewById(android.R.id.button2);
        assertTrue(done.isShown());
        done.performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(membership).getResultCode(), shadowOf(membership).getResultIntent());
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("vnd.android.cursor.item/name".equals(content.getChildAt(i).getTag())) {
                ((android.widget.EditText) content.getChildAt(i)).setText("Kim");
            }
        }
        shadowOf(app).clearStartedServices();
        editor.findViewById(R.id.done).performClick();
        Robolectric.buildService(com.android.contacts.ContactSaveService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);

        ContactsGroupActivity again = groupsFromTheDock();
        ListView team = (ListView) again.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && !"1 contact".equals(((TextView) team.getAdapter().getView(0, null, team)
                .findViewById(R.id.count)).getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("1 contact", ((TextView) team.getAdapter().getView(0, null, team).findViewById(R.id.count)).getText().toString());
    }

    /** Signed in, "Add group" offers the phone's account and the signed-in one; a group made in the latter is listed under it. */
    @Test
    public void signedInAddGroupOffersBothAccounts() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.accounts.AccountManager.get(app).addAccountExplicitly(
                new android.accounts.Account("demo@example.com", "com.xiaomi"), null, null);
        ContactsGroupActivity groups = groupsFromTheDock();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(groups).clickMenuItem(R.id.menu_add_group);
        shadowOf(Looper.getMainLooper()).idle();
        ListView accounts = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals(java.util.Arrays.asList("default", "Phone", "demo@example.com", "com.xiaomi"),
                ContactDetailActivityTest.shownTexts(accounts));
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog name = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findEditText(name.getWindow().getDecorView()).setText("Family");
        shadowOf(app).clearStartedServices();
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Robolectric.buildService(com.android.contacts.ContactSaveService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        ListView list = (ListView) groups.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && !ContactDetailActivityTest.shownTexts(list).contains("Family"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        java.util.List<String> shown = ContactDetailActivityTest.shownTexts(list);
        assertEquals(shown.toString(), java.util.Arrays.asList("com.xiaomi", "Family", "0 contacts", "demo@example.com"),
                shown.subList(0, 4));
    }

    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
