package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.picker.PickerAllFragment;
import com.android.contacts.preference.RemoveDuplicateService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Batch delete: BatchProcessActivity asks the multiple-contact picker, and the contacts checked
 * there are, once confirmed, deleted from the contacts provider by RemoveDuplicateService.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchDeleteTest {
    @Test
    public void theCheckedContactIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactLoaderTest.addContact("Alice", "13800000001");
        ContactLoaderTest.addContact("Bob", "13800000002");
        BatchProcessActivity batch = Robolectric.buildActivity(BatchProcessActivity.class,
                new Intent(app, BatchProcessActivity.class).setAction(BatchProcessActivity.ACTION_BATCH_DELETE)).setup().get();
        Intent pick = shadowOf(batch).getNextStartedActivityForResult().intent;
        assertEquals(ContactPhonePickerActivity.class.getName(),
                app.getPackageManager().resolveActivity(pick, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        ContactPhonePickerActivity picker = Robolectric.buildActivity(ContactPhonePickerActivity.class, new Intent(pick)).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        PickerAllFragment page = (PickerAllFragment) picker.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = page.getListView();
        page.onItemClick(list, (ContactListItemView) list.getAdapter().getView(1, null, list), 1, 4L);
        picker.submitSelection();

        shadowOf(app).clearStartedServices();
        shadowOf(batch).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, RemoveDuplicateService.class), delete.getComponent());
        // The start reaches the service that the screen has bound.
        batch.batchService.onStartCommand(delete, 0, 1);
        for (int i = 0; i < 200 && !batch.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(batch.isFinishing());
        Cursor left = app.getContentResolver().query(android.provider.ContactsContract.Contacts.CONTENT_URI,
                new String[] {"display_name"}, null, null, null);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Alice", left.getString(0));
        left.close();
    }
}
