package com.android.contacts.simcontacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.preference.ContactsSettingsScreensTest;
import com.android.contacts.preference.ImportAndExportActivity;
import com.android.contacts.preference.ImportAndExportFragment;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SIM contacts screen, as the import/export page's "import from SIM" opens it: the contacts on
 * the host's SIM card (Ann and Bob, in the phone book that the host gives) are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MiuiSimContactsTest {
    @Test
    public void listsTheContactsOfTheCard() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ImportAndExportActivity.class)
                .putExtra(":android:show_fragment", ImportAndExportFragment.class.getName());
        ImportAndExportActivity importExport = Robolectric.buildActivity(ImportAndExportActivity.class, page).setup().get();
        Intent intent = ContactsSettingsScreensTest.tap(importExport, "Key import from sim");
        // The contacts go to the account that the phone keeps its own contacts in.
        assertEquals(miui.provider.DefaultAccount.TYPE, intent.getStringExtra("account_type"));
        MiuiSimContacts activity = Robolectric.buildActivity(MiuiSimContacts.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
        assertEquals("Bob", name.getText().toString());
    }
}
