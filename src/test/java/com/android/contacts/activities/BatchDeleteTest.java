package com.android.contacts.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.android.contacts.list.ContactListItemView;
import com.android.contacts.picker.PhonePickerTest;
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
 * there go, confirmed, to RemoveDuplicateService's batch delete by their ids.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchDeleteTest {
    @Test
    public void theCheckedContactIsHandedToTheBatchDeleteById() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhonePickerTest.Phones.class, "com.android.contacts");
        RemoveDuplicateService service = Robolectric.buildService(RemoveDuplicateService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoveDuplicateService.class),
                service.onBind(new Intent(app, RemoveDuplicateService.class)));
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
        page.onItemClick(list, (ContactListItemView) list.getAdapter().getView(1, null, list), 1, 12L);
        picker.submitSelection();

        shadowOf(app).clearStartedServices();
        shadowOf(batch).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals("batch_delete", delete.getAction());
        assertArrayEquals(new long[] {2L}, delete.getLongArrayExtra("android.intent.extra.picked_multiple_contacts"));
    }
}
