package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact opened as the lists open it (ContactsUtils.startViewActivity, ACTION_VIEW on the
 * contact): the screen loads it and shows its name and its data rows; a contact that is gone
 * closes the screen. Uses ContactLoaderTest's provider (contact 7, "Ann").
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    private static ContactDetailActivity open(String uri) throws Exception {
        Robolectric.setupContentProvider(ContactLoaderTest.OneContactProvider.class, "com.android.contacts");
        // A phone has sync adapters; Robolectric's list is null until set.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[0]);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsUtils.startViewActivity(list, Uri.parse(uri), new Bundle());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.contactData == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void showsTheContactNamedInTheIntent() throws Exception {
        ContactDetailActivity activity = open("content://com.android.contacts/contacts/7");
        assertEquals("Ann", activity.getTitle().toString());
        assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), activity.contactUri);
        // The detail list: the header with the name, then the contact's data rows.
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.contact_detail_fragment)
                .getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals("Ann", ((TextView) adapter.getView(0, null, list).findViewById(R.id.name)).getText().toString());
        List<String> rows = new ArrayList<String>();
        for (int i = 1; i < adapter.getCount(); i++) {
            TextView data = (TextView) adapter.getView(i, null, list).findViewById(R.id.data);
            if (data != null) {
                rows.add(data.getText().toString());
            }
        }
        assertTrue(rows.toString(), rows.contains("10086") && rows.contains("ann@example.com"));
    }

    @Test
    public void aContactThatIsGoneClosesTheScreen() throws Exception {
        assertTrue(open("content://com.android.contacts/contacts/99").isFinishing());
    }
}
