package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.picker.PickerAllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PICK of one contact, as mms' attachment grid sends it for a contact card: the picker lists the
 * contacts and the tapped one comes back as the result's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PickOneContactTest {
    @Test
    public void theTappedContactIsReturned() throws Exception {
        ContactLoaderTest.addContact("Alice", "13800000001");
        ContactLoaderTest.addContact("Bob", "13800000002");
        // As AttachmentEditor.onOptionClicked(0) sends it.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/contact");
        assertEquals(ContactPhonePickerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        PickerAllFragment page = (PickerAllFragment) picker.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = page.getListView();
        page.onItemClick(list, (ContactListItemView) list.getAdapter().getView(1, null, list), 1, 4L);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.parse("content://com.android.contacts/contacts/2"), shadowOf(picker).getResultIntent().getData());
    }
}
