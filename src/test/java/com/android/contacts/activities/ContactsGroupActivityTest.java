package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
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
 * group tapped opens in the group detail, a smart group in the smart group browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupActivityTest {
    private long groupId;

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
        ContactsGroupActivity groups = Robolectric.buildActivity(ContactsGroupActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (ListView) groups.findViewById(android.R.id.list);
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
}
