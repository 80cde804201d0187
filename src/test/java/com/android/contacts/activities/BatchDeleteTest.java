package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.android.contacts.list.ContactListItemView;
import com.android.contacts.picker.PickerAllFragment;
import com.android.contacts.preference.RemoveDuplicateService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Batch delete: BatchProcessActivity asks the multiple-contact picker, and the contacts checked
 * there are, once confirmed, deleted by RemoveDuplicateService.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchDeleteTest {
    static final List<Uri> deleted = new CopyOnWriteArrayList<Uri>();

    /** The contacts provider (also the sync store's authority): Alice (1) and Bob (2), one number each. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            if (path.startsWith("/data/phones")) {
                cursor.addRow(new Object[] {11L, 2, null, "13800000001", 1L, "a", 0L, "Alice", 0, 0, null, "+8613800000001", "Alice"});
                cursor.addRow(new Object[] {12L, 2, null, "13800000002", 2L, "b", 0L, "Bob", 0, 0, null, "+8613800000002", "Bob"});
            } else if (path.equals("/contacts/2")) {
                cursor.addRow(new Object[] {"b", 2L});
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
            deleted.add(uri);
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theCheckedContactIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deleted.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts;com.selterix.contacts";
        Robolectric.buildContentProvider(Contacts.class).create(info);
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
        assertEquals(new ComponentName(app, RemoveDuplicateService.class), delete.getComponent());
        service.onStartCommand(delete, 0, 1);
        for (int i = 0; i < 200 && !batch.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(batch.isFinishing());
        assertEquals(1, deleted.size());
        assertEquals(Uri.parse("content://com.android.contacts/contacts/lookup/b/2"), deleted.get(0));
    }
}
