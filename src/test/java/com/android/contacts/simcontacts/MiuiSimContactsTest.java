package com.android.contacts.simcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.preference.ContactsSettingsScreensTest;
import com.android.contacts.preference.ContactsPreferenceActivity;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SIM contacts screen, as the more-settings page's "SIM manage" opens it (Contacts from the
 * dock, its settings, "more"): the contacts on the
 * host's SIM card (Ann and Bob, in the phone book that the host gives) are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MiuiSimContactsTest {
    @Test
    public void listsTheContactsOfTheCard() throws Exception {
        Intent page = ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "More");
        ContactsPreferenceActivity more = Robolectric.buildActivity(ContactsPreferenceActivity.class, page).setup().get();
        Intent intent = ContactsSettingsScreensTest.tap(more, "SIM contacts");
        // The card is read in the background first.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(more).getNextStartedActivity();
        }
        MiuiSimContacts activity = Robolectric.buildActivity(MiuiSimContacts.class, intent).setup().visible().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
        assertEquals("Bob", name.getText().toString());
        // The rows fill the screen: the text for an empty card has no room under them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(android.R.id.empty).getGlobalVisibleRect(new android.graphics.Rect()));
    }
}
